/*
 * Drives one WebScreen through a chain of checks that share its state: links are fed straight to
 * the WebView's client, and the outcome is read from the shadow WebView's last loaded URL or from
 * the intents the application or activity started. Each block depends on the ones before it,
 * because the last loaded URL and the queue of started intents carry over, so the order of the
 * blocks matters. The test ends by calling the page's script bridge from a worker thread and
 * checking that the stored company has been cleared.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallaren.boxbattlepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bridge.JsBridge;

/** Where each link goes, flows with a close button, popups and the JS bridge, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebNavigationTest {

    @Test
    public void linksGoWhereTheyBelongAndTheBridgeLogsOut() throws Exception {
        WebScreen s = new WebScreen();
        s.load("https://acme.example/game/home");

        assertFalse(s.client.shouldOverrideUrlLoading(s.webView, "https://www.acme.example/game/x"));
        // Plain http on the site is taken over and reloaded by the view as https, which is why the
        // last loaded URL differs from the link.
        assertTrue(s.client.shouldOverrideUrlLoading(s.webView, "http://acme.example/game/y"));
        assertEquals("https://acme.example/game/y", shadowOf(s.webView).getLastLoadedUrl());

        // A link to another host is handed to an outside app with a view intent and is not loaded
        // in the WebView.
        assertTrue(s.client.shouldOverrideUrlLoading(s.webView, "https://other.example/page"));
        Intent browser = shadowOf(s.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
        // A frame inside the page loads another site in place, leaving the page and the browser alone.
        assertFalse(s.client.shouldOverrideUrlLoading(s.webView, WebScreen.request("https://other.example/embed", false)));
        assertNull(shadowOf(s.app).getNextStartedActivity());
        assertEquals("https://acme.example/game/y", shadowOf(s.webView).getLastLoadedUrl());

        assertTrue(s.client.shouldOverrideUrlLoading(s.webView, "mailto:team@acme.example"));
        assertEquals("mailto:team@acme.example", shadowOf(s.app).getNextStartedActivity().getDataString());
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the unknown mtslink scheme takes the failure path. Idling
        // runs any main-thread work before the toast is read, and checking is switched back off so
        // later intents are simply recorded.
        shadowOf(s.app).checkActivities(true);
        assertTrue(s.client.shouldOverrideUrlLoading(s.webView, "mtslink://room/1"));
        WebScreen.idle(0);
        assertEquals(s.app.getString(R.string.external_app_not_installed), ShadowToast.getTextOfLatestToast());
        shadowOf(s.app).checkActivities(false);

        // The Google sign-in path starts the sign-in hub for a result from the activity. The
        // application's queue is then cleared, so the next getNextStartedActivity returns only
        // intents started after this point.
        assertTrue(s.client.shouldOverrideUrlLoading(s.webView, "https://acme.example/service-auth/google/"));
        Intent signIn = shadowOf(s.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                signIn.getComponent().getClassName());
        shadowOf(s.app).clearNextStartedActivities();

        // A login flow on another site: the close button shows, and closing returns to where it began.
        assertFalse(s.client.shouldOverrideUrlLoading(s.webView, "https://login.microsoftonline.com/authorize"));
        // Playing the same URL as a page load is what lets the screen notice it has left the site
        // and show the close button.
        s.load("https://login.microsoftonline.com/authorize");
        View close = s.presenter.controller.binding.closeFlowButton;
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Closing loads the site's root, built from the stored host. A later load back on the site
        // hides the button again.
        assertEquals("https://acme.example", shadowOf(s.webView).getLastLoadedUrl());
        s.load("https://acme.example/");
        assertEquals(View.GONE, close.getVisibility());

        // A popup's link is routed like the main frame's: a site link loads in the main WebView.
        WebView.WebViewTransport transport = s.webView.new WebViewTransport();
        // onCreateWindow hands the new WebView back through the transport in this message. The
        // popup's own client is then read from its shadow.
        Message created = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        s.webView.getWebChromeClient().onCreateWindow(s.webView, false, true, created);
        WebView popup = transport.getWebView();
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "https://www.acme.example/game/popup"));
        assertEquals("https://www.acme.example/game/popup", shadowOf(s.webView).getLastLoadedUrl());
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "https://other.example/popup"));
        assertEquals("https://other.example/popup", shadowOf(s.app).getNextStartedActivity().getDataString());

        // The page's script logs out, from the bridge's own thread.
        JsBridge bridge = (JsBridge) shadowOf(s.webView).getJavascriptInterface("Android");
        // The call runs on a separate thread and is joined, so it has finished. Idling then runs
        // whatever it posted to the main looper, after which the stored company must be gone.
        Thread page = new Thread(() -> bridge.onLogout("https://acme.example/api/logout/"));
        page.start();
        page.join();
        WebScreen.idle(0);
        assertNull(s.prefs.getString("tenant_domain", null));
    }
}
