/*
 * Runs RemoteTaskCoroutine to completion with runBlocking against the in-process backend, which
 * records each request and session. Site cookies are wiped before each test, so the cookie checks
 * see only what one exchange stored.
 */
package app.valnonia.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.webkit.CookieManager;

import backend.Backend;

import com.jallaren.boxbattlepro.ValnoNiaProApp;

import di.SingletonCImpl;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.AuthProvider;

/** Mode 0: the sign-in token exchange with the site, its cookies kept for the site's pages. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTaskCoroutineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.start();

    @Before
    public void setUp() {
        backend.reset();
        CookieManager.getInstance().removeAllCookies(null);
    }

    private void exchange(AuthProvider provider, String token) throws InterruptedException {
        // The task itself is passed as the block, so runBlocking runs it and rethrows its failure;
        // the tenant is acme.example and the final argument is null.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new RemoteTaskCoroutine((ValnoNiaRepository) ((SingletonCImpl) ((ValnoNiaProApp) app).generatedComponent()).repositoryProvider.get(), "acme.example", provider, token, null));
    }

    @Test
    public void knownTokenIsPostedAndTheSessionCookieKeptForTheSite() throws Exception {
        exchange(AuthProvider.GOOGLE, "google-id-token-ok");
        // The provider decides the path posted to, here the google oauth2 endpoint.
        assertEquals("POST acme.example/oauth2/google/", backend.requests.get(0));
        assertTrue(CookieManager.getInstance().getCookie("https://acme.example").contains("user_id="));
        assertEquals(1, backend.sessions.size());
    }

    @Test
    public void refusedTokenFailsAndKeepsNoCookie() throws Exception {
        try {
            // A Google token sent under Facebook is refused; the failure arrives as
            // IllegalStateException whose message holds the 401 status.
            exchange(AuthProvider.FACEBOOK, "google-id-token-ok");
            fail();
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage().contains("401"));
        }
        assertEquals("POST acme.example/oauth2/facebook/", backend.requests.get(0));
        // After a refusal no cookie at all is stored for the site.
        assertNull(CookieManager.getInstance().getCookie("https://acme.example"));
    }
}
