/*
 * Immutable action holding one URL whose scheme is in SchemeHelper.externalSchemes.
 * WebNavigationDecider returns it before any auth or host check. Equality and hash depend on the
 * URL alone.
 */
package web.navigation;

import java.util.Objects;

public final class OpenExternalScheme implements NavigationAction {
    public final String url;

    public OpenExternalScheme(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OpenExternalScheme)) {
            return false;
        }
        OpenExternalScheme other = (OpenExternalScheme) o;
        return Objects.equals(url, other.url);
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    @Override
    public final String toString() {
        return "OpenExternalScheme(url=" + url + ")";
    }
}
