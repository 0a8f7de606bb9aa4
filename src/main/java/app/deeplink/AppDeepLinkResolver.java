package app.deeplink;

import android.net.Uri;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/** Recognises the app's own https links. */
public class AppDeepLinkResolver {
    /** Hosts whose https links belong to the app (placeholder host). */
    public static final Set<String> APP_HOSTS = Collections.singleton("app.deeplink.example");

    /** True for an https link on one of {@link #APP_HOSTS}. */
    public static boolean isAppLink(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return "https".equalsIgnoreCase(scheme) && host != null && APP_HOSTS.contains(host.toLowerCase(Locale.ROOT));
    }
}
