package fetch;

import web.navigation.NavigationPolicy;

/** The navigation policy under the name the dependency graph uses. */
public final class FetchCache extends NavigationPolicy {
    public FetchCache() {
        super();
    }
}
