/*
 * Checks that tapping a Google or Facebook sign-in link starts a sign-in activity whose result the
 * backend turns into a session cookie. Each test starts from a fresh web screen, a reset backend
 * and no cookies. The answer helper routes the link through the web client, takes the activity it
 * started and feeds it a result. The tests then wait on the cookie, the loaded URL or a toast.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jallaren.boxbattlepro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Google and Facebook sign-in, the sign-in intent answered as the SDK would. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private WebScreen s;

    @Before
    public void setUp() {
        s = new WebScreen();
        Backend.start().reset();
        // Cookies are cleared so that a non-null cookie can only come from the token exchange
        // inside the test.
        CookieManager.getInstance().removeAllCookies(null);
        s.load("https://acme.example/game/home");
    }

    /**
     * Returns null when the site has no cookie, which the tests read as not signed in.
     */
    private String cookie() {
        return CookieManager.getInstance().getCookie("https://acme.example");
    }

    /**
     * The link must start an activity for result; if it does not, the started entry is null and
     * this fails. The result goes back against the intent that was started, and idling afterwards
     * lets its handling begin.
     */
    private void answer(String link, int resultCode, Intent data) {
        s.client.shouldOverrideUrlLoading(s.webView, link);
        ShadowActivity.IntentForResult started = shadowOf(s.activity).getNextStartedActivityForResult();
        shadowOf(s.activity).receiveResult(started.intent, resultCode, data);
        WebScreen.idle(0);
    }

    @Test
    public void googleTokenIsExchangedForTheSessionCookieAndThePageReloads() throws Exception {
        // The page is moved to about:blank first so that a reload to the home URL can be told
        // apart from the earlier load.
        s.webView.loadUrl("about:blank");
        answer("https://acme.example/service-auth/google/", Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("google-id-token-ok")));
        WebScreen.idleUntil(() -> cookie() != null && !"about:blank".equals(shadowOf(s.webView).getLastLoadedUrl()));
        // The cookie is passed as the failure message so its contents show if the check fails.
        assertTrue(cookie(), cookie().contains("user_id="));
        assertEquals("https://acme.example/game/home", shadowOf(s.webView).getLastLoadedUrl());
    }

    @Test
    public void facebookTokenIsExchangedToo() throws Exception {
        answer("https://acme.example/service-auth/facebook/", Activity.RESULT_OK,
                new Intent().putExtra("access_token", "facebook-access-token-ok"));
        WebScreen.idleUntil(() -> cookie() != null);
        assertNotNull(cookie());
        assertTrue(Backend.start().requests.toString().contains("/oauth2/facebook/"));
    }

    @Test
    public void cancelledSignInSendsNothingAndRefusedTokenShowsTheMessage() throws Exception {
        answer("https://acme.example/service-auth/google/", Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", 12501));
        answer("https://acme.example/service-auth/facebook/", Activity.RESULT_CANCELED, null);
        // Nothing should happen here, so there is no condition to wait on; the sleep gives any
        // background exchange time to reach the backend before asserting that none did.
        Thread.sleep(200);
        WebScreen.idle(0);
        assertFalse(Backend.start().requests.toString().contains("/oauth2/"));

        // A token the backend refuses must give the external auth error toast and leave no cookie.
        answer("https://acme.example/service-auth/google/", Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("stolen-token")));
        String message = s.app.getString(R.string.external_auth_error);
        WebScreen.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(cookie());
    }
}
