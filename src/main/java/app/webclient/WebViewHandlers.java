/*
 * Groups the stateful helpers shared by AppWebChromeClient and PopupWebViewClient, so both clients
 * read and write the same permission, chooser, fullscreen and navigation state.
 */
package app.webclient;

import web.filechooser.FileChooserSession;
import web.navigation.NavigationRecorder;
import web.navigation.SchemeHelper;
import web.navigation.WebNavigationDecider;

/**
 * Bundled WebView handler instances.
 */
public class WebViewHandlers {
    /**
     * Its container and callback state are shared with FullscreenChromeClient.
     */
    public final FullscreenVideoHandler fullscreenVideoHandler;
    /**
     * Holds the pending web permission request between the Android permission prompt and its
     * answer.
     */
    public final PermissionRequestHandler permissionRequestHandler;
    /**
     * Holds the pending file chooser; a new chooser request replaces its contents.
     */
    public final FileChooserSession fileChooserHandler;
    /**
     * Decides where each popup URL goes.
     */
    public final WebNavigationDecider navigationRouter;
    public final SchemeHelper externalSchemeHandler;
    /**
     * Provides the base host, the allowed hosts and the away/leaving flags for each popup
     * navigation decision.
     */
    public final NavigationRecorder internalFlowTracker;

    public WebViewHandlers(FullscreenVideoHandler fullscreenVideoHandler,
                           PermissionRequestHandler permissionRequestHandler,
                           FileChooserSession fileChooserHandler,
                           WebNavigationDecider navigationRouter,
                           SchemeHelper externalSchemeHandler,
                           NavigationRecorder internalFlowTracker) {
        this.fullscreenVideoHandler = fullscreenVideoHandler;
        this.permissionRequestHandler = permissionRequestHandler;
        this.fileChooserHandler = fileChooserHandler;
        this.navigationRouter = navigationRouter;
        this.externalSchemeHandler = externalSchemeHandler;
        this.internalFlowTracker = internalFlowTracker;
    }
}
