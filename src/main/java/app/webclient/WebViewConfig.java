/*
 * Bundles the JavaScript bridge, the chrome client, the navigation callbacks, a navigation-state
 * action and the page lifecycle callbacks into one immutable value for setting up the WebView.
 */
package app.webclient;

import app.webview.WebActionInvoker;

import bridge.JsBridge;

import web.navigation.WebNavigationCallbacks;

/**
 * Configuration for the WebView.
 * Groups related callbacks and client instances.
 */
public final class WebViewConfig {
    public final JsBridge jsBridge;
    /**
     * This is the chrome client that also receives popup, permission, file chooser and fullscreen
     * events.
     */
    public final AppWebChromeClient webChromeClient;
    /**
     * An action object that supplies navigation state.
     */
    public final WebActionInvoker navigationStateProvider;
    public final WebNavigationCallbacks navigationCallbacks;
    public final PageCallbacks callbacks;

    public WebViewConfig(JsBridge jsBridge,
                         AppWebChromeClient webChromeClient,
                         WebActionInvoker navigationStateProvider,
                         WebNavigationCallbacks navigationCallbacks,
                         PageCallbacks callbacks) {
        this.jsBridge = jsBridge;
        this.webChromeClient = webChromeClient;
        this.navigationStateProvider = navigationStateProvider;
        this.navigationCallbacks = navigationCallbacks;
        this.callbacks = callbacks;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WebViewConfig)) return false;
        WebViewConfig that = (WebViewConfig) obj;
        // Compares all five fields, and each must be non-null. AppWebChromeClient shows no equals
        // override, so two configs are equal only if they share the same client instance.
        return jsBridge.equals(that.jsBridge)
                && webChromeClient.equals(that.webChromeClient)
                && navigationStateProvider.equals(that.navigationStateProvider)
                && navigationCallbacks.equals(that.navigationCallbacks)
                && callbacks.equals(that.callbacks);
    }

    @Override
    public int hashCode() {
        // Folds the five hashes with the 31 multiplier, in the same order that equals compares
        // them.
        int result = jsBridge.hashCode();
        result = 31 * result + webChromeClient.hashCode();
        result = 31 * result + navigationStateProvider.hashCode();
        result = 31 * result + navigationCallbacks.hashCode();
        result = 31 * result + callbacks.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Config(jsBridge=" + jsBridge
                + ", webChromeClient=" + webChromeClient
                + ", navigationStateProvider=" + navigationStateProvider
                + ", navigationCallbacks=" + navigationCallbacks
                + ", callbacks=" + callbacks + ")";
    }
}
