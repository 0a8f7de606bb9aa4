/*
 * Tests WebNavigationDecider with real ExternalAuthLinkDecider, NavigationPolicy and SchemeHelper
 * collaborators. It maps each kind of URL to one NavigationAction value, compared with equals.
 * Most cases go through decide, which fixes the state to the tenant home page outside any auth
 * flow and passes true as the third argument. Further cases change that argument or the flow flag,
 * or call the NavigationPolicy host helpers directly.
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

import app.auth.ExternalAuthLinkDecider;
import provider.AuthProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebNavigationDeciderTest {
    private final WebNavigationDecider decider =
            new WebNavigationDecider(new ExternalAuthLinkDecider(), new NavigationPolicy(), new SchemeHelper());
    private final WebNavigationState home = new WebNavigationState("https://acme.example/game/home",
            "https://acme.example", Collections.emptySet(), false);

    private NavigationAction decide(String url) {
        return decider.decideNavigation(url, home, true);
    }

    @Test
    public void eachKindOfLinkGetsItsAction() {
        assertEquals(new LoadInApp("https://acme.example/game/x", false), decide("https://acme.example/game/x"));
        assertEquals(new LoadInApp("https://www.acme.example/", true), decide("http://www.acme.example/"));
        assertEquals(new OpenExternalBrowser("https://other.example/"), decide("https://other.example/"));
        assertEquals(new OpenExternalScheme("mailto:a@b.c"), decide("mailto:a@b.c"));
        // Auth markers match regardless of case and with a query string present. Google and
        // Facebook start native sign-in, while vk stays in the WebView with the current page kept
        // as the back target.
        assertEquals(new StartExternalAuth(AuthProvider.GOOGLE), decide("https://acme.example/service-auth/google/"));
        assertEquals(new StartExternalAuth(AuthProvider.FACEBOOK), decide("https://acme.example/Service-Auth/Facebook/?n=1"));
        assertEquals(new LoadInAppWithBack("https://acme.example/service-auth/vk/", "https://acme.example/game/home", false),
                decide("https://acme.example/service-auth/vk/"));
        // A tenant URL ending in an image extension (.JPG, upper case) goes to the external
        // browser.
        assertEquals(new OpenExternalBrowser("https://acme.example/a/b.JPG"), decide("https://acme.example/a/b.JPG"));
        // With the third argument true, the push-menu URL is ignored, since the activity handles
        // it separately.
        assertEquals(IgnoreNavigation.INSTANCE, decide("https://acme.example/players/android_push_menu/"));
    }

    @Test
    public void popupsAreNotIgnoredAndAnActiveFlowKeepsEverythingInTheFlow() {
        // With the third argument false, the same push-menu URL is loaded in the app.
        assertEquals(new LoadInApp("https://acme.example/players/android_push_menu/", false),
                decider.decideNavigation("https://acme.example/players/android_push_menu/", home, false));
        WebNavigationState inFlow = new WebNavigationState("https://login.microsoftonline.com/x",
                "https://acme.example", Collections.emptySet(), true);
        // During a flow, even a foreign host loads in the app, with the flow page as its back
        // target.
        assertEquals(new LoadInAppWithBack("https://other.example/", "https://login.microsoftonline.com/x", false),
                decider.decideNavigation("https://other.example/", inFlow, true));
    }

    @Test
    public void trackerHostsAreMatchedAsHostsAndNormalizedAsUrls() {
        // isAllowedHost takes bare hosts. The look-alike evilacme.example is refused even when
        // acme.example is also given as the third argument.
        assertTrue(NavigationPolicy.isAllowedHost("cdn.acme.example", "acme.example", null, Collections.emptySet()));
        assertTrue(NavigationPolicy.isAllowedHost("pay.example", "acme.example", null, Collections.singleton("pay.example")));
        assertFalse(NavigationPolicy.isAllowedHost("evilacme.example", "acme.example", "acme.example", Collections.emptySet()));
        assertEquals("https://acme.example", NavigationPolicy.normalizeUrl("acme.example"));
        assertEquals("https://acme.example/game", NavigationPolicy.normalizeUrl("http://acme.example/game/"));
    }
}
