/*
 * Returns the ConnectivityManager from the target's context each time invoke runs. target must be
 * a MainViewModel, or the cast in invoke throws ClassCastException.
 */
package app.util;

import android.net.ConnectivityManager;

import app.connectivity.MainViewModel;

import kotlin.jvm.functions.Function0;

/** Kind 6: MainViewModel's connectivity manager, looked up when first needed. */
public final class ConnectivityManagerLookup implements Function0<Object> {
    public final int kind;
    public final Object target;

    public ConnectivityManagerLookup(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        return ((MainViewModel) target).context.getSystemService(ConnectivityManager.class);
    }
}
