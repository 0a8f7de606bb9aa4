/*
 * Static helpers that reduce URLs to lowercase hosts and test whether a target host is the same
 * as, or a subdomain of, one of three sources: the trustedUrl host, the currentUrl host, or a
 * listed host. upgradeToHttps and normalizeUrl rewrite http to https so that comparisons see one
 * scheme. matchesExternalMarker runs a case-insensitive substring search over a fixed marker list.
 * The class keeps no instance state.
 */
package web.navigation;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NavigationPolicy {

    /**
     * matchesExternalMarker lowercases the URL before searching, so entries only match if they are
     * written in lowercase.
     */
    public static final List<String> externalUrlMarkers = Arrays.asList(
            "upload",
            "about:blank",
            "adfs/oauth2/authorize",
            "/service-auth/vk/",
            "/service-auth/facebook/",
            "/service-auth/google/",
            "/service-auth/azure/",
            "/service-auth/apple/",
            "oauth2/custom/rg/token/",
            "login.microsoftonline.com"
    );

    public static String upgradeToHttps(String url) {
        String oldPrefix = "http://";
        String newPrefix = "https://";

        if (url.regionMatches(true, 0, oldPrefix, 0, oldPrefix.length())) {
            return newPrefix + url.substring(oldPrefix.length());
        }
        return url;
    }

    public static boolean isTrustedNavigation(
            String targetUrl,
            String trustedUrl,
            String currentUrl,
            Set<String> trustedHosts) {
        String host = extractHost(targetUrl);
        // A target with no parsable host, such as a relative or opaque URL, is accepted without
        // any host comparison.
        if (host == null) {
            return true;
        }

        String trusted = extractHost(trustedUrl);
        String current = extractHost(currentUrl);

        // A null trustedUrl or currentUrl gives a null host, and hostMatches rejects a null
        // pattern instead of throwing.
        if (hostMatches(host, trusted) || hostMatches(host, current)) {
            return true;
        }

        for (String trustedHost : trustedHosts) {
            if (hostMatches(host, trustedHost)) {
                return true;
            }
        }
        return false;
    }

    // A URL or a bare host as a comparable https URL without a trailing slash.
    public static String normalizeUrl(String urlOrHost) {
        String url = urlOrHost.trim();
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        url = upgradeToHttps(url);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    // Matches the host itself or any of its subdomains.
    public static boolean hostMatches(String host, String pattern) {
        // The leading dot lets "a.example.com" match "example.com" while "notexample.com" does
        // not. The comparison is case-sensitive, and host must be non-null.
        return pattern != null && !isBlank(pattern) && (host.equals(pattern) || host.endsWith(".".concat(pattern)));
    }

    public static boolean matchesExternalMarker(String url) {
        if (url == null) {
            return false;
        }
        String lowerUrl = url.toLowerCase(Locale.ROOT);
        for (String marker : externalUrlMarkers) {
            if (lowerUrl.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    // The host itself or a subdomain of the base host, the current host or a host seen before
    // (bare hosts, not URLs).
    public static boolean isAllowedHost(String host, String baseHost, String currentHost, Iterable<String> allowedHosts) {
        // Takes bare hosts and does no URL parsing, unlike isTrustedNavigation.
        if (hostMatches(host, baseHost) || hostMatches(host, currentHost)) {
            return true;
        }
        for (String allowedHost : allowedHosts) {
            if (hostMatches(host, allowedHost)) {
                return true;
            }
        }
        return false;
    }

    public static String extractHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            String host = Uri.parse(url).getHost();
            // Lowercasing the parsed host makes the target side of hostMatches case-insensitive. A
            // parse failure of any kind maps to null, just like a missing host.
            return host != null ? host.toLowerCase(Locale.ROOT) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean isBlank(String value) {
        // Unicode space separators such as the no-break space also count as blank, which
        // Character.isWhitespace alone would miss. An empty string counts as blank.
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }
}
