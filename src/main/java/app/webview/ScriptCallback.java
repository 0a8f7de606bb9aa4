package app.webview;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Ends closeOverlay once: as the script's result or as the 150 ms timeout, whichever comes first.
 */
public final class ScriptCallback implements ValueCallback<String>, Runnable {
    public final Ref.BooleanRef state;
    public final Function0 callback;

    public ScriptCallback(Ref.BooleanRef state, Function0 callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        run();
    }

    @Override
    public void run() {
        if (!state.element) {
            state.element = true;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
