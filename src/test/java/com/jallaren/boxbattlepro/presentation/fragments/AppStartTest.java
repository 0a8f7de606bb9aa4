/*
 * Drives MainActivity through Robolectric to check the first navigation destination and how launch
 * links are stored. The first launch has no tenant, lands on the company screen and stores each
 * incoming link in pending_push_url. The second, with a tenant stored, opens the web screen
 * without the change-company button.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import backend.Backend;

import com.jallaren.boxbattlepro.MainActivity;
import com.jallaren.boxbattlepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts on the company screen, or on the stored company's site, and keeps a launch link. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static NavController nav(MainActivity activity) {
        // Drains the main looper so the graph's start destination is set before the controller is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    @Test
    public void startShowsCompanyScreenOrStoredSiteAndKeepsTheLaunchLink() {
        Backend.start();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("valnonia_prefs", 0);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("push_url", "  https://acme.example/game/home  ");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(R.id.tenantFragment, nav(first.get()).getCurrentDestination().getId());
        assertNotNull(first.get().findViewById(R.id.btnSendCode));
        assertEquals("https://acme.example/game/home", prefs.getString("pending_push_url", null));
        // An intent carrying no link leaves the stored one in place.
        first.newIntent(new Intent());
        assertEquals("https://acme.example/game/home", prefs.getString("pending_push_url", null));
        // Intent data replaces the stored link, and a link extra is stored trimmed but not turned
        // into a full url.
        first.newIntent(new Intent().setData(Uri.parse("https://www.acme.example/news")));
        assertEquals("https://www.acme.example/news", prefs.getString("pending_push_url", null));
        first.newIntent(new Intent().putExtra("link", " /game/battles "));
        assertEquals("/game/battles", prefs.getString("pending_push_url", null));
        // The first activity is torn down before the second launch, which reads the stored tenant
        // at start.
        first.pause().stop().destroy();

        prefs.edit().putString("tenant_domain", "acme.example").commit();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        NavController controller = nav(second.get());
        assertEquals(R.id.webViewFragment, controller.getCurrentDestination().getId());
        // The default true means the check passes only when the argument is explicitly false.
        assertFalse(controller.getBackStackEntry(R.id.webViewFragment).getArguments().getBoolean("showChangeCompanyButton", true));
    }
}
