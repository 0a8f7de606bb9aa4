package deeplink;

/** The app-link resolver under the name the dependency graph and the push link intake use. */
public final class AppDeepLinkResolver extends app.deeplink.AppDeepLinkResolver {
    public AppDeepLinkResolver() {
        super();
    }
}
