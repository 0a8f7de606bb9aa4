/*
 * Runs MainActivity's one-time injection step as soon as the activity has a context, guarded by
 * the activity's injected flag.
 */
package compat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jallaren.boxbattlepro.MainActivity;

import com.jallaren.boxbattlepro.MainActivity_GeneratedInjector;

/** Kind 1: injects MainActivity once, as soon as it has a context. */
public final class ContextReadyListener implements OnContextAvailableListener {
    public final MainActivity activity;
    public final int kind;

    public ContextReadyListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set first, so later context events do nothing. The cast throws
        // ClassCastException if the activity's component does not implement
        // MainActivity_GeneratedInjector.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivity_GeneratedInjector) activity.generatedComponent()).getClass();
        }
    }
}
