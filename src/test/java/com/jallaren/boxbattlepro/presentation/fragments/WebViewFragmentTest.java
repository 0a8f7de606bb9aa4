/*
 * Exercises the web screen's visible states through WebScreen: the first load and its loading
 * layout, the error sheet chosen for each kind of main-frame failure, the no-internet sheet and
 * the restore toast, changing company, and the chain of things the Back button undoes. Each test
 * builds a fresh screen with a stored company and feeds engine and network events by hand. It then
 * reads view visibility, sheet texts, and the shadow WebView's last loaded URL or goBack count.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;

import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jallaren.boxbattlepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.binding.WebViewBinding;

/** The web screen, through MainActivity with a stored company. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void loadsTheSiteShowsErrorsAndNoInternetAndChangesCompany() {
        WebScreen s = new WebScreen();
        WebViewBinding binding = s.presenter.controller.binding;
        // Start-up loads https plus the stored host, and the loading layout stays shown until a
        // page finishes.
        assertEquals("https://acme.example", shadowOf(s.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, binding.loadingLayout.getVisibility());

        s.load("https://acme.example/");
        assertEquals(View.GONE, binding.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, s.webView.getVisibility());

        // The site's own page fails: "restricted", and the button logs out.
        s.mainFrameError("https://acme.example/game/x", -1, "net::ERR_FAILED");
        assertEquals(View.VISIBLE, binding.errorLayout.getVisibility());
        assertEquals(s.app.getString(R.string.web_error_restricted), binding.errorTitle.getText().toString());
        assertEquals(s.app.getString(R.string.logout), binding.errorMessage.getText().toString());

        // Offline for 1.5 s: the no-internet sheet; back online: the toast.
        s.setOnline(false);
        // 1600 ms outruns the 1.5 s delay before the no-internet sheet appears. 100 ms after
        // coming back online is enough for the restored toast.
        WebScreen.idle(1600);
        assertEquals(s.app.getString(R.string.web_error_no_internet), binding.errorTitle.getText().toString());
        s.setOnline(true);
        WebScreen.idle(100);
        assertEquals(s.app.getString(R.string.toast_internet_restored), ShadowToast.getTextOfLatestToast());

        // Change company: stored data, cookies gone, back on the company screen.
        s.prefs.edit().putString("pending_push_url", "/game/x").commit();
        // The pending push link above and this cookie are seeded so the change of company can be
        // seen to remove both.
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1");
        binding.changeCompanyButton.performClick();
        WebScreen.idle(0);
        assertNull(s.prefs.getString("tenant_domain", null));
        assertNull(s.prefs.getString("pending_push_url", null));
        assertNull(CookieManager.getInstance().getCookie("https://acme.example"));
        assertEquals(R.id.tenantFragment,
                Navigation.findNavController(s.activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // The web screen is off the back stack: Back on the company screen leaves the app.
        s.activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(s.activity.isFinishing());
    }

    @Test
    public void backLeavesTheSheetThenFlowThenHistoryThenGoesHomeThenFinishes() {
        WebScreen s = new WebScreen();
        s.load("https://acme.example/game/x");
        // An expanded bottom sheet is the first thing Back closes, before any page navigation.
        s.presenter.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        WebScreen.idle(0);
        s.activity.getOnBackPressedDispatcher().onBackPressed();
        WebScreen.idle(0);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, s.presenter.bottomSheet.getState());

        // A flow away from the site: back returns to where it began.
        s.presenter.internalFlowTracker.away = true;
        s.presenter.internalFlowTracker.fallbackHost = "acme.example";
        shadowOf(s.webView).setCanGoBack(true);
        // This load sets the WebView's last URL, so the next assertion proves Back replaced it.
        s.webView.loadUrl("https://login.microsoftonline.com/x");
        s.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("https://acme.example", shadowOf(s.webView).getLastLoadedUrl());
        // Clearing away keeps the flow branch from catching the next Back, which therefore reaches
        // the WebView history and calls goBack once.
        s.presenter.internalFlowTracker.away = false;

        s.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(s.webView).getGoBackInvocations());

        // With no history on a page other than home, Back loads the site's /game/home. On home
        // itself the next Back finishes the activity.
        shadowOf(s.webView).setCanGoBack(false);
        s.webView.loadUrl("https://acme.example/game/x");
        s.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("https://acme.example/game/home", shadowOf(s.webView).getLastLoadedUrl());

        s.activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(s.activity.isFinishing());
    }

    @Test
    public void eachPageErrorGetsItsSheetAndButton() {
        WebScreen s = new WebScreen();
        WebViewBinding binding = s.presenter.controller.binding;
        s.load("https://acme.example/");

        // A network-changed failure has code -1, like the restricted case, yet it is ignored and
        // leaves the error layout hidden.
        s.mainFrameError("https://acme.example/", -1, "net::ERR_NETWORK_CHANGED");
        assertEquals(View.GONE, binding.errorLayout.getVisibility());

        // A network failure: no internet, and retry opens the page again.
        s.mainFrameError("https://acme.example/", -2, "net::ERR_NAME_NOT_RESOLVED");
        assertEquals(s.app.getString(R.string.web_error_no_internet), binding.errorTitle.getText().toString());
        assertEquals(s.app.getString(R.string.retry), binding.errorMessage.getText().toString());
        // Loading a blank page first makes the retry visible: afterwards the last loaded URL is
        // the failed page again.
        s.webView.loadUrl("about:blank");
        binding.actionView.performClick();
        WebScreen.idle(0);
        assertEquals("https://acme.example/", shadowOf(s.webView).getLastLoadedUrl());

        // A foreign site fails: generic error, and the button goes back.
        shadowOf(s.webView).setCanGoBack(true);
        s.mainFrameError("https://other.example/x", -1, "net::ERR_FAILED");
        assertEquals(s.app.getString(R.string.web_error_generic), binding.errorTitle.getText().toString());
        assertEquals(s.app.getString(R.string.back), binding.errorMessage.getText().toString());
        binding.actionView.performClick();
        WebScreen.idle(0);
        assertEquals(1, shadowOf(s.webView).getGoBackInvocations());
    }
}
