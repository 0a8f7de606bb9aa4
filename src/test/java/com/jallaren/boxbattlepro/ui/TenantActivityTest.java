/*
 * Drives TenantActivity through the company-code field and submit button against the local
 * backend, then checks the outcome: tenant and domain stored in default preferences, the
 * WebActivity intent started, a toast shown, or no request sent at all. Lookups finish
 * asynchronously and answer on the main looper, so tests that send one poll with waitFor before
 * asserting. Each test starts from a reset backend, so its request log holds only that test's
 * calls.
 */
package com.jallaren.boxbattlepro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.ui.tenant.TenantActivity;
import com.jallaren.boxbattlepro.ui.web.WebActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TenantActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.reset();
    }

    /** Idles the main looper until the condition holds: loopj answers on it from its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms, about ten seconds, idling before each sleep. The final
        // assertion fails the test with "timed out" if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Builds a fresh activity on each call, puts the code into the input field and clicks submit,
     * leaving any lookup still running.
     */
    private TenantActivity submit(String code) {
        TenantActivity activity = Robolectric.buildActivity(TenantActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.textInputTenant)).setText(code);
        activity.findViewById(R.id.textSubmit).performClick();
        return activity;
    }

    @Test
    public void knownCompanyIsStoredAndOpensWebActivity() throws Exception {
        // Leading and trailing spaces are trimmed, so the request asks for tenant acme and acme is
        // stored.
        TenantActivity activity = submit("  acme ");

        // peek waits without taking the intent, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly clear-top plus new-task, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals("acme.example", PreferenceManager.getDefaultSharedPreferences(activity).getString("domain", ""));
        assertEquals("acme", PreferenceManager.getDefaultSharedPreferences(activity).getString("tenant", ""));
        assertTrue(backend.requests.contains("GET auth.api.example/tenant/acme"));
    }

    @Test
    public void unknownCompanyToastsAndStays() throws Exception {
        TenantActivity activity = submit("nobody");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Company not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("domain", ""));
    }

    @Test
    public void blankCodeSendsNothing() {
        TenantActivity activity = submit("   ");

        // Blank input is rejected before any work starts: no GetTenant fragment is added and the
        // backend logs no request, so there is nothing to wait for.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GetTenant"));
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void storedCompanyOpensWebActivity() {
        // With a company already stored, start-up alone opens WebActivity without any input.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tenant", "acme").putString("domain", "acme.example").commit();

        TenantActivity activity = Robolectric.buildActivity(TenantActivity.class).setup().get();

        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        TenantActivity activity = Robolectric.buildActivity(TenantActivity.class).setup().get();

        // The about link opens about_url in an outside app through a view intent.
        activity.findViewById(R.id.textViewAbout).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getString(R.string.about_url), started.getDataString());
    }
}
