/*
 * Pairs a site URL fragment with the sign-in provider that a matching link starts.
 */
package app.auth;

import provider.AuthProvider;

public final class ExternalAuthProviderEntry {
    public final String urlFragment;
    public final AuthProvider provider;

    public ExternalAuthProviderEntry(String urlFragment, AuthProvider provider) {
        this.urlFragment = urlFragment;
        this.provider = provider;
    }
}
