/*
 * Turns a requested URL and the current WebNavigationState into one NavigationAction. The checks
 * run in a fixed order: optional push-menu ignore, external scheme, auth-provider URL fragment,
 * downloadable extension, then host classification. The first check that matches wins, so
 * reordering the steps changes outcomes. The URL is upgraded from http to https first, and every
 * returned action that carries a URL carries the upgraded form.
 */
package web.navigation;

import android.net.Uri;

import app.auth.ExternalAuthLinkDecider;
import app.auth.ExternalAuthProviderEntry;
import kotlin.NoWhenBranchMatchedException;
import provider.AuthProvider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WebNavigationDecider {

    /**
     * Each entry is matched with endsWith against the lowercased last path segment, so entries
     * must be lowercase. A query string does not hide the extension.
     */
    public static final List<String> downloadExtensions = Arrays.asList(
            ".png",
            ".jpg",
            ".jpeg",
            ".mp4",
            ".mov",
            ".txt"
    );

    public final ExternalAuthLinkDecider externalAuthLinkDecider;
    public final NavigationPolicy navigationPolicy;
    public final SchemeHelper externalSchemeHandler;

    public WebNavigationDecider(
            ExternalAuthLinkDecider externalAuthLinkDecider,
            NavigationPolicy navigationPolicy,
            SchemeHelper externalSchemeHandler) {
        this.externalAuthLinkDecider = externalAuthLinkDecider;
        this.navigationPolicy = navigationPolicy;
        this.externalSchemeHandler = externalSchemeHandler;
    }

    public final NavigationAction decideNavigation(
            String url,
            WebNavigationState state,
            boolean ignorePushMenu) {
        String currentUrl = state.currentUrl;
        String normalizedUrl = NavigationPolicy.upgradeToHttps(url);
        boolean upgradedToHttps = !url.equals(normalizedUrl);
        // This runs before every other check, so a matching push-menu URL is dropped even if it
        // would otherwise open externally.
        if (ignorePushMenu && isPushMenuUrl(normalizedUrl)) {
            return IgnoreNavigation.INSTANCE;
        }

        if (SchemeHelper.isExternalScheme(normalizedUrl)) {
            return new OpenExternalScheme(normalizedUrl);
        }

        // Whitespace, including Unicode space separators, is trimmed only for the auth and file
        // checks. The returned actions still hold normalizedUrl.
        String trimmedUrl = trimWhitespace(normalizedUrl);
        String lowerUrl = trimmedUrl.toLowerCase(Locale.ROOT);
        AuthProvider provider = null;
        Iterator iterator = ExternalAuthLinkDecider.providerEntries.iterator();
        while (iterator.hasNext()) {
            ExternalAuthProviderEntry entry = (ExternalAuthProviderEntry) iterator.next();
            // The first provider in list order whose fragment appears in the lowercased URL wins.
            // Fragments are used as given, so only lowercase fragments can ever match.
            if (lowerUrl.contains(entry.urlFragment)) {
                provider = entry.provider;
                break;
            }
        }
        if (provider != null) {
            return new StartExternalAuth(provider);
        }

        // Links to downloadable files are handed to the external browser.
        if (trimmedUrl.length() != 0 && !trimmedUrl.regionMatches(true, 0, "blob:", 0, "blob:".length())) {
            String lastPathSegment = Uri.parse(trimmedUrl).getLastPathSegment();
            String fileName = lastPathSegment != null ? lastPathSegment.toLowerCase(Locale.ROOT) : "";
            for (String extension : downloadExtensions) {
                if (fileName.endsWith(extension)) {
                    return new OpenExternalBrowser(normalizedUrl);
                }
            }
        }

        Object decision = classifyTarget(normalizedUrl, state.trustedUrl, currentUrl, state.trustedHosts,
                state.isInternalFlowActive);
        NavigationAction action;
        // classifyTarget returns one of three singletons. Any other value throws
        // NoWhenBranchMatchedException rather than falling through to a default action.
        if (decision.equals(OpenInternal.INSTANCE)) {
            action = new LoadInApp(normalizedUrl, upgradedToHttps);
        } else if (decision.equals(OpenRestricted.INSTANCE)) {
            // Stores the URL shown at decision time next to the target.
            action = new LoadInAppWithBack(normalizedUrl, currentUrl, upgradedToHttps);
        } else {
            if (!decision.equals(OpenExternal.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            action = new OpenExternalBrowser(normalizedUrl);
        }
        return action;
    }

    private static boolean isPushMenuUrl(String url) {
        String marker = "/players/android_push_menu/";
        // Tries the marker at every offset without regard to case. Because of the loop bound, a
        // URL shorter than the marker never matches.
        for (int i = 0; i <= url.length() - marker.length(); i++) {
            if (url.regionMatches(true, i, marker, 0, marker.length())) {
                return true;
            }
        }
        return false;
    }

    // Untrusted http(s) links open externally; everything else stays in the app.
    private static Object classifyTarget(
            String url,
            String trustedUrl,
            String currentUrl,
            Set<String> trustedHosts,
            boolean isInternalFlowActive) {
        String targetUrl = NavigationPolicy.upgradeToHttps(url);
        // A marker hit or an active internal flow forces the restricted in-app path before the
        // scheme or host is examined.
        if (NavigationPolicy.matchesExternalMarker(targetUrl) || isInternalFlowActive) {
            return OpenRestricted.INSTANCE;
        }

        String scheme;
        try {
            // A parse failure or a missing scheme becomes the empty string, which then counts as
            // non-http and keeps the load in the app.
            scheme = Uri.parse(targetUrl).getScheme();
            if (scheme == null) {
                scheme = "";
            }
        } catch (Throwable e) {
            scheme = "";
        }
        String lowerScheme = scheme.toLowerCase(Locale.ROOT);
        if (!lowerScheme.equals("http") && !lowerScheme.equals("https")
                || NavigationPolicy.isTrustedNavigation(targetUrl, trustedUrl, currentUrl, trustedHosts)) {
            return OpenInternal.INSTANCE;
        }
        return OpenExternal.INSTANCE;
    }

    /**
     * Trims both ends using the wider whitespace test below. An all-whitespace input gives an
     * empty string.
     */
    private static String trimWhitespace(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && isWhitespaceChar(value.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespaceChar(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(start, end);
    }

    private static boolean isWhitespaceChar(char ch) {
        // Adds Unicode space separators, such as the no-break space, to what
        // Character.isWhitespace reports.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
