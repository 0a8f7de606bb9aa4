package viewstate;

import app.webview2.FullscreenVideoHandler;
import app.webview2.PermissionRequestHandler;
import app.webview2.WebViewHandlers;

import web.filechooser.FileChooserSession;
import web.navigation.NavigationRecorder;
import web.navigation.SchemeHelper;
import web.navigation.WebNavigationDecider;

/** The web view's handlers under the name the dependency graph uses. */
public final class ViewStateController extends WebViewHandlers {
    public ViewStateController(FullscreenVideoHandler fullscreenVideoHandler, PermissionRequestHandler permissionRequestHandler, FileChooserSession fileChooserHandler, WebNavigationDecider navigationRouter, SchemeHelper externalSchemeHandler, NavigationRecorder internalFlowTracker) {
        super(fullscreenVideoHandler, permissionRequestHandler, fileChooserHandler, navigationRouter, externalSchemeHandler, internalFlowTracker);
    }
}
