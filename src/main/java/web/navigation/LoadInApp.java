/*
 * Immutable value holding a URL to load inside the app and a boolean flag. Equality, hash and
 * string form are built from both fields.
 */
package web.navigation;

import java.util.Objects;

public final class LoadInApp implements NavigationAction {
    public final String url;
    /**
     * WebNavigationDecider sets this to true only when upgradeToHttps rewrote the requested URL
     * from http to https.
     */
    public final boolean shouldOverrideCurrentRequest;

    public LoadInApp(String url, boolean shouldOverrideCurrentRequest) {
        this.url = url;
        this.shouldOverrideCurrentRequest = shouldOverrideCurrentRequest;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadInApp)) {
            return false;
        }
        LoadInApp other = (LoadInApp) o;
        if (!Objects.equals(url, other.url)) {
            return false;
        }
        return shouldOverrideCurrentRequest == other.shouldOverrideCurrentRequest;
    }

    @Override
    public final int hashCode() {
        // The URL hash is multiplied by 31 and the flag's hash is added. Example: a URL hash of 10
        // with true (Boolean hash 1231) gives 10*31 + 1231 = 1541.
        int result = url.hashCode() * 31;
        return Boolean.hashCode(shouldOverrideCurrentRequest) + result;
    }

    @Override
    public final String toString() {
        return "LoadInApp(url=" + url + ", shouldOverrideCurrentRequest=" + shouldOverrideCurrentRequest + ")";
    }
}
