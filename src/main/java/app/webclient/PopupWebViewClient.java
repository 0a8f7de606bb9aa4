/*
 * Intercepts every URL load in a popup WebView. Each URL goes to the shared navigation decider
 * together with a snapshot of the main WebView's state, and the decision is handed to
 * NavigationLoader along with the main WebView, the external-scheme helper and the callbacks.
 */
package app.webclient;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import web.navigation.FrameType;
import web.navigation.NavigationPolicy;
import web.navigation.NavigationRecorder;
import web.navigation.WebNavigationCallbacks;
import web.navigation.WebNavigationState;

import kotlin.collections.CollectionsKt;

import routing.NavigationLoader;

/**
 * WebViewClient for navigation within popup webviews.
 */
public final class PopupWebViewClient extends WebViewClient {
    public final WebViewHandlers handlers;
    public final WebView webView;
    public final WebNavigationCallbacks navigationCallbacks;

    public PopupWebViewClient(WebViewHandlers handlers,
                                   WebView webView,
                                   WebNavigationCallbacks navigationCallbacks) {
        this.handlers = handlers;
        this.webView = webView;
        this.navigationCallbacks = navigationCallbacks;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL is left to WebView's default handling.
        if (url == null) return false;
        NavigationRecorder tracker = handlers.internalFlowTracker;
        // Intentionally shadows the parameter: the state and the loader use the main WebView, not
        // the popup that raised the event.
        WebView webView = this.webView;
        NavigationLoader.handleNavigation(
                handlers.navigationRouter.decideNavigation(
                    url,
                    new WebNavigationState(
                        webView.getUrl(),
                        tracker.baseHost != null ? NavigationPolicy.normalizeUrl(tracker.baseHost) : null,
                        CollectionsKt.toSet(tracker.allowedHosts),
                        tracker.away || tracker.leaving
                    ),
                    false
                ),
                webView,
                FrameType.POPUP_WINDOW,
                handlers.externalSchemeHandler,
                this.navigationCallbacks
        );
        // Every non-null URL is consumed, so the popup itself never loads pages.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri;
        String url;
        // Short-circuits to false for a null request, Uri or string; otherwise it defers to the
        // String overload, which returns true.
        return request != null
                && (uri = request.getUrl()) != null
                && (url = uri.toString()) != null
                && this.shouldOverrideUrlLoading(view, url);
    }
}
