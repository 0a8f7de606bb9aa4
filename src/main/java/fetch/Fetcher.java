package fetch;

import app.auth.ExternalAuthLinkDecider;

import web.navigation.NavigationPolicy;
import web.navigation.SchemeHelper;
import web.navigation.WebNavigationDecider;

/** The web navigation decider under the name the dependency graph uses. */
public final class Fetcher extends WebNavigationDecider {
    public Fetcher(ExternalAuthLinkDecider externalAuthLinkDecider, NavigationPolicy navigationPolicy, SchemeHelper schemeHelper) {
        super(externalAuthLinkDecider, navigationPolicy, schemeHelper);
    }
}
