/*
 * Enters a company code on the start screen of a freshly launched MainActivity and checks
 * navigation, the toast, the submit button and the stored domain. The send helper types and
 * submits a code, then polls while the StartViewModel reports BusyState, so each assertion sees
 * the finished lookup. The submit button's enabled state follows both the input, ignoring
 * surrounding spaces, and the view model state.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.navigation.NavController;

import app.connectivity.StartViewModel;
import app.state.StartIdle;
import app.state.BusyState;

import backend.Backend;

import com.jallaren.boxbattlepro.MainActivity;
import com.jallaren.boxbattlepro.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Company entry on the company screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TenantFragmentTest {
    /**
     * Read to see whether a tenant domain was stored; mode 0 is private mode.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("valnonia_prefs", 0);
    private MainActivity activity;

    @Before
    public void start() {
        // The backend is reset before the activity is built so no earlier requests carry over, and
        // the looper is idled so the first destination is shown.
        Backend.start().reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment currently shown by the nav host, cast to TenantFragment; this works only while
     * the company screen is the current destination.
     */
    private TenantFragment fragment() {
        return (TenantFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private Button submit() {
        return activity.findViewById(R.id.btnSendCode);
    }

    /** Types the code and submits it, then runs the main looper until the lookup has answered. */
    private void send(String code) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etCode)).setText(code);
        submit().performClick();
        StartViewModel vm = (StartViewModel) fragment().viewModel.getValue();
        // Polls up to 200 times at 25 ms, about five seconds, while the state is BusyState; the
        // final idle then delivers whatever the finished lookup posted, such as navigation or a
        // toast.
        for (int i = 0; i < 200 && vm.state.getValue() == BusyState.INSTANCE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void knownCodeOpensTheCompanySiteWithTheChangeCompanyButton() throws Exception {
        // Surrounding spaces are trimmed: "  acme " resolves to acme.example, which is stored, and
        // the web screen opens with the change-company argument set.
        send("  acme ");
        NavController controller = AppStartTest.nav(activity);
        assertEquals(R.id.webViewFragment, controller.getCurrentDestination().getId());
        assertTrue(controller.getBackStackEntry(R.id.webViewFragment).getArguments().getBoolean("showChangeCompanyButton"));
        assertEquals("acme.example", prefs.getString("tenant_domain", null));
    }

    @Test
    public void unknownCodeToastsAndStaysWithSubmitEnabledAgain() throws Exception {
        // An unknown code keeps the company screen, returns the state to StartIdle so submit works
        // again, and stores no domain.
        send("nobody");
        assertEquals(activity.getString(R.string.сompany_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.tenantFragment, AppStartTest.nav(activity).getCurrentDestination().getId());
        assertTrue(submit().isEnabled());
        assertEquals(StartIdle.INSTANCE, ((StartViewModel) fragment().viewModel.getValue()).state.getValue());
        assertNull(prefs.getString("tenant_domain", null));
    }

    @Test
    public void submitIsDisabledForBlankInputAndWhileBusy() {
        EditText input = activity.findViewById(R.id.etCode);
        // Empty and whitespace-only input keep submit disabled, and any non-blank text enables it.
        assertFalse(submit().isEnabled());
        input.setText("   ");
        assertFalse(submit().isEnabled());
        input.setText(" acme ");
        assertTrue(submit().isEnabled());
        StartViewModel vm = (StartViewModel) fragment().viewModel.getValue();
        // BusyState disables submit even with valid text, and StartIdle enables it again; each
        // change needs an idle before it reaches the button.
        vm.mutableState.setValue(BusyState.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(submit().isEnabled());
        vm.mutableState.setValue(StartIdle.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit().isEnabled());
    }

    @Test
    public void aboutOpensTheAboutPageInTheBrowser() {
        // About opens the about URL through an ACTION_VIEW intent rather than inside the app.
        activity.findViewById(R.id.tvAboutApp).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getString(R.string.about_url), started.getDataString());
    }
}
