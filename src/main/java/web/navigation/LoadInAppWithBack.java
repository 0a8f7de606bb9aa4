/*
 * Immutable value holding three things: a target URL, the URL shown when the decision was made,
 * and the https-upgrade flag. equals, hashCode and toString each use all three fields, in
 * declaration order.
 */
package web.navigation;

import java.util.Objects;

public final class LoadInAppWithBack implements NavigationAction {
    public final String url;
    /**
     * WebNavigationDecider copies this from WebNavigationState.currentUrl, so it may be null.
     * equals, hashCode and toString all accept null here.
     */
    public final String currentUrl;
    public final boolean shouldOverrideCurrentRequest;

    public LoadInAppWithBack(String url, String currentUrl, boolean shouldOverrideCurrentRequest) {
        this.url = url;
        this.currentUrl = currentUrl;
        this.shouldOverrideCurrentRequest = shouldOverrideCurrentRequest;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadInAppWithBack)) {
            return false;
        }
        LoadInAppWithBack other = (LoadInAppWithBack) o;
        if (!Objects.equals(url, other.url)) {
            return false;
        }
        if (!Objects.equals(currentUrl, other.currentUrl)) {
            return false;
        }
        return shouldOverrideCurrentRequest == other.shouldOverrideCurrentRequest;
    }

    @Override
    public final int hashCode() {
        int result = url.hashCode() * 31;
        // currentUrl is folded in with null counting as 0, then the total is multiplied by 31
        // again. Example: URL hash 2, null currentUrl and false (1237) give (2*31 + 0)*31 + 1237 =
        // 3159.
        result = (result + (currentUrl == null ? 0 : currentUrl.hashCode())) * 31;
        return Boolean.hashCode(shouldOverrideCurrentRequest) + result;
    }

    @Override
    public final String toString() {
        return "LoadInAppWithBack(url=" + url + ", currentUrl=" + currentUrl + ", shouldOverrideCurrentRequest="
                + shouldOverrideCurrentRequest + ")";
    }
}
