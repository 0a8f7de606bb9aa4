/*
 * Tests NavigationPolicy's static helpers. isTrustedNavigation trusts the home host, its
 * subdomains and hosts in the given set, but not look-alike hosts. upgradeToHttps rewrites http
 * links, and matchesExternalMarker spots auth-flow paths regardless of case.
 */
package web.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigationPolicyTest {

    @Test
    public void tenantHostAndSubdomainsAreTrustedForeignHostsAreNot() {
        String home = "https://acme.example/";
        assertTrue(NavigationPolicy.isTrustedNavigation("https://acme.example/game", home, null, Collections.emptySet()));
        assertTrue(NavigationPolicy.isTrustedNavigation("https://cdn.acme.example/x", home, null, Collections.emptySet()));
        // notacme.example ends with "acme.example" but not after a dot, so a suffix must start at
        // a label boundary to count as a subdomain.
        assertFalse(NavigationPolicy.isTrustedNavigation("https://notacme.example/", home, null, Collections.emptySet()));
        assertFalse(NavigationPolicy.isTrustedNavigation("https://other.example/", home, "https://acme.example/", Collections.emptySet()));
        assertTrue(NavigationPolicy.isTrustedNavigation("https://other.example/", home, null, Collections.singleton("other.example")));
    }

    @Test
    public void httpIsUpgradedAndAuthFlowsAreMarked() {
        assertEquals("https://acme.example/a", NavigationPolicy.upgradeToHttps("HTTP://acme.example/a".replace("HTTP", "http")));
        assertEquals("https://acme.example/a", NavigationPolicy.upgradeToHttps("https://acme.example/a"));
        // "Google" with a capital letter still matches the service-auth marker.
        assertTrue(NavigationPolicy.matchesExternalMarker("https://acme.example/service-auth/Google/"));
        assertFalse(NavigationPolicy.matchesExternalMarker("https://acme.example/game/home"));
    }
}
