/*
 * A Hilt ComponentSupplier: each get() builds a new SingletonCImpl whose ApplicationContextModule
 * wraps the stored application context. The kind field is kept but not read by get().
 */
package lambdas;

import android.content.Context;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import di.SingletonCImpl;

/** Kind 6: builds the application's singleton component around the application context. */
public final class SingletonComponentSupplier implements ComponentSupplier {
    public final int kind;
    public final Context application;

    public SingletonComponentSupplier(int kind, Context application) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public final Object get() {
        return new SingletonCImpl(new ApplicationContextModule(application));
    }
}
