/*
 * Tests whether a URL's scheme, lowercased, is in a fixed insertion-ordered set.
 */
package web.navigation;

import android.net.Uri;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class SchemeHelper {

    public static final Set<String> externalSchemes = new LinkedHashSet<>(Arrays.asList(
            "mailto",
            "mtslink",
            "livedigital"
    ));

    public static boolean isExternalScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        String lowerScheme = scheme != null ? scheme.toLowerCase(Locale.ROOT) : null;

        // A URL without a scheme is looked up as the empty string, which the set does not contain,
        // so the result is false.
        return externalSchemes.contains(lowerScheme == null ? "" : lowerScheme);
    }
}
