/*
 * Holder in final fields for a script injector, a navigation decider and an external-scheme
 * helper; MainWebViewClient reads the latter two when routing main-frame URLs.
 */
package app.webclient;

import web.navigation.SchemeHelper;
import web.navigation.WebNavigationDecider;

import scripts.ScriptInjector;

public class WebViewDependencies {
    public final ScriptInjector scripts;
    public final WebNavigationDecider navigationRouter;
    public final SchemeHelper externalSchemeHandler;

    public WebViewDependencies(ScriptInjector scripts, WebNavigationDecider navigationRouter,
            SchemeHelper externalSchemeHandler) {
        this.scripts = scripts;
        this.navigationRouter = navigationRouter;
        this.externalSchemeHandler = externalSchemeHandler;
    }
}
