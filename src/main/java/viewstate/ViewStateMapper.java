package viewstate;

import app.webview2.PermissionRequestHandler;

/** The web permission request handler under the name the dependency graph uses. */
public final class ViewStateMapper extends PermissionRequestHandler {
    public ViewStateMapper() {
        super();
    }
}
