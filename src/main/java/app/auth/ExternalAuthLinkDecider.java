package app.auth;

import java.util.Arrays;
import java.util.List;

import provider.AuthProvider;

/** The site's links that start a native sign-in instead of loading. */
public class ExternalAuthLinkDecider {
    public static final List<ExternalAuthProviderEntry> providerEntries = Arrays.asList(
            new ExternalAuthProviderEntry("/service-auth/google/", AuthProvider.GOOGLE),
            new ExternalAuthProviderEntry("/service-auth/facebook/", AuthProvider.FACEBOOK));
}
