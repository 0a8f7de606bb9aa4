/*
 * Robolectric tests of StartViewModel: submitting a company code, the lookup answered by the
 * in-process backend, and the state built from a stored tenant domain. Preferences are cleared and
 * the backend reset before each test, and each view model is built from the app's singleton
 * repository. Lookups finish asynchronously, so results are awaited by polling while the state is
 * BusyState.
 */
package app.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import app.connectivity.state.ConnectionError;
import app.state.BusyState;
import app.state.StartReady;
import app.session.Session;
import app.settings.AppPreferences;
import app.valnonia.repository.ValnoNiaRepository;
import backend.Backend;

import com.jallaren.boxbattlepro.ValnoNiaProApp;

import di.SingletonCImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("valnonia_prefs", 0);
    private final Backend backend = Backend.start();

    @Before
    public void clear() {
        // commit writes synchronously, so the emptied file is in place before a view model reads
        // it on construction.
        prefs.edit().clear().commit();
        backend.reset();
    }

    private StartViewModel viewModel() {
        ValnoNiaRepository repository = (ValnoNiaRepository) ((SingletonCImpl) ((ValnoNiaProApp) app).generatedComponent()).repositoryProvider.get();
        return new StartViewModel(app, new AppPreferences(repository), new Session(repository));
    }

    /** Runs the main looper until the lookup has answered. */
    private Object settle(StartViewModel vm) throws InterruptedException {
        // Up to 200 polls of 25 ms, about five seconds, draining the main looper each time; on
        // timeout BusyState is returned and the caller's assertion fails.
        for (int i = 0; i < 200 && vm.state.getValue() == BusyState.INSTANCE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return vm.state.getValue();
    }

    @Test
    public void submitTrimsTheCodeIsBusyThenStoresTheDomainAndShowsTheChangeCompanyButton() throws Exception {
        StartViewModel vm = viewModel();
        // Spaces and the newline around the code are trimmed, so the lookup goes to tenant/acme/
        // and the answered domain is stored.
        vm.submit("  acme \n");
        // The busy state is set synchronously, before any answer.
        assertSame(BusyState.INSTANCE, vm.state.getValue());
        Object state = settle(vm);
        // A freshly entered company shows the change-company button.
        assertTrue(state instanceof StartReady && ((StartReady) state).showChangeCompanyButton);
        assertEquals("acme.example", prefs.getString("tenant_domain", null));
        assertTrue(backend.requests.contains("GET auth.api.example/tenant/acme/"));
    }

    @Test
    public void unknownCodeGivesTheNotFoundErrorAndStoresNothing() throws Exception {
        StartViewModel vm = viewModel();
        vm.submit("nobody");
        // The cast fails the test if the state is not a ConnectionError.
        assertEquals("Company not found", ((ConnectionError) settle(vm)).message);
        assertNull(prefs.getString("tenant_domain", null));
    }

    @Test
    public void storedDomainStartsReadyWithoutTheChangeCompanyButtonBlankDoesNot() {
        // A blank stored domain counts as none.
        prefs.edit().putString("tenant_domain", "  ").commit();
        assertFalse(viewModel().state.getValue() instanceof StartReady);
        prefs.edit().putString("tenant_domain", "acme.example").commit();
        Object state = viewModel().state.getValue();
        // A stored domain starts ready, but without the change-company button.
        assertTrue(state instanceof StartReady && !((StartReady) state).showChangeCompanyButton);
    }
}
