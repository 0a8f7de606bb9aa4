/*
 * Mutable record of host-related fields plus an insertion-ordered set of hosts. onHostChanged
 * lowercases each non-null host before adding it, so repeated hosts and case variants collapse
 * into one entry.
 */
package web.navigation;

import java.util.LinkedHashSet;
import java.util.Locale;

public class NavigationRecorder {

    public String currentHost;
    public String baseHost;
    public String fallbackHost;
    public boolean away;
    public boolean leaving;

    public final NavigationPolicy navigationPolicy;
    public final LinkedHashSet<String> allowedHosts;

    public NavigationRecorder(NavigationPolicy navigationPolicy) {
        this.navigationPolicy = navigationPolicy;
        this.allowedHosts = new LinkedHashSet<>();
    }

    public final void onHostChanged(String host) {
        if (host != null) {
            allowedHosts.add(host.toLowerCase(Locale.ROOT));
        }
    }
}
