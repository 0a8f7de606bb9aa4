package app.webview;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/** The closeOverlay script's result: runs the callback unless the timeout (TaskRunnable kind 0) did. */
public final class ScriptCallback implements ValueCallback<String> {
    public final Ref.BooleanRef state;
    public final Function0 callback;

    public ScriptCallback(Ref.BooleanRef state, Function0 callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        if (!state.element) {
            state.element = true;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
