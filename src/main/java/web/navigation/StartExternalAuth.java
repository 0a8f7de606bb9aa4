/*
 * Immutable action naming the AuthProvider whose URL fragment WebNavigationDecider found in the
 * requested URL.
 */
package web.navigation;

import provider.AuthProvider;

public final class StartExternalAuth implements NavigationAction {
    public final AuthProvider provider;

    public StartExternalAuth(AuthProvider provider) {
        this.provider = provider;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StartExternalAuth)) {
            return false;
        }
        StartExternalAuth other = (StartExternalAuth) o;
        // Providers are compared by reference, so two instances are equal only when they hold the
        // same provider object.
        return provider == other.provider;
    }

    @Override
    public final int hashCode() {
        return provider.hashCode();
    }

    @Override
    public final String toString() {
        return "StartExternalAuth(provider=" + provider + ")";
    }
}
