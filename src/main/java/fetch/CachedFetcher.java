package fetch;

import web.navigation.NavigationPolicy;
import web.navigation.NavigationRecorder;

/** The navigation recorder under the name the dependency graph uses. */
public final class CachedFetcher extends hosts.HostTracker {
    public CachedFetcher(NavigationPolicy navigationPolicy) {
        super(navigationPolicy);
    }
}
