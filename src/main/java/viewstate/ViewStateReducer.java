package viewstate;

import app.webview2.FullscreenVideoHandler;

/** The fullscreen video handler under the name the dependency graph uses. */
public final class ViewStateReducer extends FullscreenVideoHandler {
    public ViewStateReducer() {
        super();
    }
}
