/*
 * Extends WebView so that a NullPointerException thrown by the superclass's window-focus callback
 * is swallowed instead of propagating.
 */
package app.webdialog;

import android.content.Context;
import android.webkit.WebView;

public final class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (NullPointerException ignored) {
        }
    }
}
