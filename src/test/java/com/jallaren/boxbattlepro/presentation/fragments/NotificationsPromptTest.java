/*
 * Walks the notifications prompt through both of its triggers and both of its answers, counting
 * the device-token updates the backend receives. The prompt opens first when the web client
 * intercepts the push-menu URL and again when page script calls the bridge. Allow goes through the
 * POST_NOTIFICATIONS runtime request, and not now declines directly. Each answer sends one update
 * and stores the push state in preferences.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.connectivity.VisibilityState;
import backend.Backend;
import bridge.JsBridge;

/** The notifications prompt: the page's push menu opens the prompt; allow asks for the permission, not now declines. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPromptTest {

    /**
     * Counts logged requests whose path ends in the device-token update endpoint; the test waits
     * on this count because the update arrives after the click, not with it.
     */
    private static long updates() {
        return Backend.start().requests.stream().filter(r -> r.endsWith("/device_token_update/")).count();
    }

    @Test
    public void pushMenuOpensThePromptAndItsAnswersReachTheServer() throws Exception {
        WebScreen s = new WebScreen();
        Backend.start().reset();
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1001");
        s.load("https://acme.example/game/home");

        // Intercepting this URL, rather than loading it, is what opens the prompt: the view model
        // turns visible and the bottom sheet expands.
        s.client.shouldInterceptRequest(s.webView, WebScreen.request("https://acme.example/players/android_push_menu/"));
        WebScreen.idle(0);
        assertEquals(VisibilityState.VISIBLE, s.presenter.getViewModel().visibilityFlow.getValue());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, s.presenter.bottomSheet.getState());

        // Allow: the permission is asked for, and the granted answer turns the device's push on.
        s.presenter.controller.binding.buttons.primaryButton.performClick();
        WebScreen.idle(0);
        // The allow click marks the prompt as handled before the system has answered the
        // permission request.
        assertTrue(s.prefs.getBoolean("notifications_handled", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(s.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        shadowOf(s.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        s.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Exactly one update follows the grant, and the stored push flag is checked only once that
        // update has been sent.
        WebScreen.idleUntil(() -> updates() == 1);
        assertEquals(1, updates());
        assertTrue(s.prefs.getBoolean("push_notification_active", false));

        // The page's script asks again; not now turns it off.
        JsBridge bridge = (JsBridge) shadowOf(s.webView).getJavascriptInterface("Android");
        // In a real WebView, JavaScript interface methods are called off the main thread, so the
        // call is made from its own thread and joined before idling, which lets the work it posts
        // run.
        Thread page = new Thread(bridge::onNotificationsMenuRequested);
        page.start();
        page.join();
        WebScreen.idle(0);
        assertEquals(VisibilityState.VISIBLE, s.presenter.getViewModel().visibilityFlow.getValue());
        s.presenter.controller.binding.buttons.secondaryButton.performClick();
        WebScreen.idleUntil(() -> updates() == 2);
        assertEquals(2, updates());
        // Reading with a default of true proves the flag was stored as false rather than left
        // unset.
        assertFalse(s.prefs.getBoolean("push_notification_active", true));
        // The view model reports HIDDEN only after this longer idle, not right after the click.
        WebScreen.idle(1000);
        assertEquals(VisibilityState.HIDDEN, s.presenter.getViewModel().visibilityFlow.getValue());
    }
}
