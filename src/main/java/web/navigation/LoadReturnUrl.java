/*
 * Immutable holder of a single URL, equal to another instance exactly when the URLs match under
 * Objects.equals. Unlike the other URL holders in this package, it does not implement
 * NavigationAction.
 */
package web.navigation;

import java.util.Objects;

public final class LoadReturnUrl {
    public final String url;

    public LoadReturnUrl(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadReturnUrl)) {
            return false;
        }
        LoadReturnUrl other = (LoadReturnUrl) o;
        return Objects.equals(url, other.url);
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    @Override
    public final String toString() {
        return "LoadReturnUrl(url=" + url + ")";
    }
}
