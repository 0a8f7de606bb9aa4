package hosts;

import java.util.Set;

import web.navigation.NavigationPolicy;
import web.navigation.WebNavigationState;

/** The navigation state built from the tracker's hosts: the base host becomes the trusted URL. */
public final class HostState extends WebNavigationState {
    public HostState(String currentUrl, String baseHost, Set<String> allowedHosts, boolean away) {
        super(currentUrl, baseHost != null ? NavigationPolicy.normalizeUrl(baseHost) : null, allowedHosts, away);
    }
}
