package viewstate;

import app.webview2.WebViewDependencies;

import scripts.ScriptInjector;

import web.navigation.SchemeHelper;
import web.navigation.WebNavigationDecider;

/** The web view's client dependencies under the name the dependency graph uses. */
public final class ViewStateStore extends WebViewDependencies {
    public ViewStateStore(ScriptInjector scripts, WebNavigationDecider navigationRouter, SchemeHelper externalSchemeHandler) {
        super(scripts, navigationRouter, externalSchemeHandler);
    }
}
