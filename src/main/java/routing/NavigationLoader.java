/*
 * Turns a NavigationAction into its effect and returns whether the WebView's own loading of the
 * URL should be stopped. The ignore, external-scheme, external-sign-in and external-browser
 * actions are handled here or through callbacks, and they always return true. In-app loads either
 * let the WebView go on (false) or load the URL explicitly and return true.
 */
package routing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import web.navigation.FrameType;
import web.navigation.IgnoreNavigation;
import web.navigation.LoadInApp;
import web.navigation.LoadInAppWithBack;
import web.navigation.NavigationAction;
import web.navigation.OpenExternalBrowser;
import web.navigation.OpenExternalScheme;
import web.navigation.SchemeHelper;
import web.navigation.StartExternalAuth;
import web.navigation.WebNavigationCallbacks;

/** Carries out a navigation decision; true means the WebView does not load the URL itself. */
public final class NavigationLoader {

    /**
     * Any action that matches none of the first four checks is cast to LoadInApp unless it is
     * LoadInAppWithBack, so any other subtype would throw ClassCastException.
     */
    public static boolean handleNavigation(NavigationAction action, WebView webView, FrameType frame,
            SchemeHelper schemeHelper, WebNavigationCallbacks callbacks) {
        if (action instanceof IgnoreNavigation) {
            return true;
        }
        if (action instanceof OpenExternalScheme) {
            try {
                webView.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(((OpenExternalScheme) action).url)));
            } catch (ActivityNotFoundException e) {
                // A missing app is reported, but the action still returns true, so the WebView
                // does not try to load the scheme itself.
                callbacks.onExternalSchemeAppNotFound.invoke();
            }
            return true;
        }
        if (action instanceof StartExternalAuth) {
            callbacks.onExternalAuthRequested.invoke(((StartExternalAuth) action).provider);
            return true;
        }
        if (action instanceof OpenExternalBrowser) {
            callbacks.onOpenExternalLink.invoke(((OpenExternalBrowser) action).url);
            return true;
        }
        String url;
        boolean upgraded;
        if (action instanceof LoadInAppWithBack) {
            LoadInAppWithBack flow = (LoadInAppWithBack) action;
            // The callback gets both the target and the page being left before any load starts.
            callbacks.onInternalFlowNavigationRequested.invoke(flow.url, flow.currentUrl);
            url = flow.url;
            upgraded = flow.shouldOverrideCurrentRequest;
        } else {
            LoadInApp load = (LoadInApp) action;
            url = load.url;
            upgraded = load.shouldOverrideCurrentRequest;
        }
        // For example, a main-frame LoadInApp whose flag is false returns false, and the WebView
        // loads it normally. The same action in a POPUP_WINDOW frame is loaded with loadUrl here
        // and returns true.
        if (upgraded || frame == FrameType.POPUP_WINDOW) {
            webView.loadUrl(url);
            return true;
        }
        return false;
    }
}
