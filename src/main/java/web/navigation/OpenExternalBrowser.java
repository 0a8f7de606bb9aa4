/*
 * Immutable action holding one URL. WebNavigationDecider returns it for two cases: links whose
 * last path segment ends in a listed extension, and http(s) targets outside the matched hosts.
 * Equality compares the URL only.
 */
package web.navigation;

import java.util.Objects;

public final class OpenExternalBrowser implements NavigationAction {
    public final String url;

    public OpenExternalBrowser(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OpenExternalBrowser)) {
            return false;
        }
        OpenExternalBrowser other = (OpenExternalBrowser) o;
        return Objects.equals(url, other.url);
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    @Override
    public final String toString() {
        return "OpenExternalBrowser(url=" + url + ")";
    }
}
