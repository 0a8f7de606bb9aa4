package hosts;

import web.navigation.NavigationPolicy;

/**
 * NavigationPolicy's rules for bare hosts, as the flow tracker (NavigationRecorder) keeps them:
 * hosts and URLs are kept apart.
 */
public final class HostUtils {

    public static String extractHost(String url) {
        return NavigationPolicy.extractHost(url);
    }

    // A host of an in-app flow away from the site (the external markers, e.g. login.microsoftonline.com).
    public static boolean isExternal(String host) {
        return NavigationPolicy.matchesExternalMarker(host);
    }

    // The host itself or a subdomain of the base host, the current host or a host seen before.
    public static boolean isAllowed(String host, String baseHost, String currentHost, Iterable<String> allowedHosts) {
        if (NavigationPolicy.hostMatches(host, baseHost) || NavigationPolicy.hostMatches(host, currentHost)) {
            return true;
        }
        for (String allowedHost : allowedHosts) {
            if (NavigationPolicy.hostMatches(host, allowedHost)) {
                return true;
            }
        }
        return false;
    }
}
