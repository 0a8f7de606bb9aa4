/*
 * Robolectric tests of MainViewModel's handling of connectivity drops, stored push links, the
 * pending url behind the prompt and the notification-permission answer. Each test builds the view
 * model directly from the app's generated singleton repository and the seeded preferences. It then
 * flips network state through WebScreen.setOnline and advances the paused main looper with idle to
 * drive timed behaviour. One-off events are gathered by a collector that starts undispatched in
 * the view-model scope. The last test also talks to the in-process Backend and polls it until
 * requests made off the main thread have landed.
 */
package app.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.CookieManager;

import app.bridge.WebBridge;
import app.deeplink.AppDeepLinkResolver;
import app.push.PushDeepLinkStore;
import app.messaging.MessagingLogger;
import app.session.Session;
import app.state.ScreenLoadUrl;
import app.state.ScreenState;
import app.state.RetryAction;
import app.state.ShowToastEvent;
import app.valnonia.repository.ValnoNiaRepository;
import backend.Backend;

import com.jallaren.boxbattlepro.ValnoNiaProApp;

import com.jallaren.boxbattlepro.presentation.fragments.WebScreen;

import di.SingletonCImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE; the tests seed the tenant, push link and token keys in this
     * file.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("valnonia_prefs", 0);

    @Before
    public void setUp() {
        // Clearing first drops keys left by earlier tests, and commit writes synchronously, so the
        // tenant is in place before any view model is built.
        prefs.edit().clear().putString("tenant_domain", "acme.example").commit();
    }

    private MainViewModel viewModel() {
        // The casts require the running application to be ValnoNiaProApp with its generated
        // singleton component.
        ValnoNiaRepository repository = (ValnoNiaRepository) ((SingletonCImpl) ((ValnoNiaProApp) app).generatedComponent()).repositoryProvider.get();
        Session session = new Session(repository);
        // One Session instance fills three constructor slots and two separate WebBridge instances
        // fill two more; the push store reads the same preferences the tests seed.
        return new MainViewModel(app, session, new WebBridge(repository), new WebBridge(repository), session,
                new MessagingLogger(repository), session, new PushDeepLinkStore(prefs), new AppDeepLinkResolver());
    }

    private void setOnline(boolean online) {
        WebScreen.setOnline(app, online);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task due by
        // then; idle(0) only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<Object> events(MainViewModel vm) {
        List<Object> events = new ArrayList<>();
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so it is
        // subscribed before the test can trigger an event; the list then fills while the looper
        // runs.
        BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                (scope, continuation) -> vm.events.collect((event, c) -> {
                    events.add(event);
                    return Unit.INSTANCE;
                }, continuation));
        return events;
    }

    @Test
    public void shortDropOnlyToastsWhenBackAndADropOfOneAndAHalfSecondsShowsTheNoInternetSheet() {
        setOnline(true);
        MainViewModel vm = viewModel();
        List<Object> events = events(vm);
        vm.openUrl("https://acme.example/game/home");
        // Lets the work posted by openUrl run before connectivity changes.
        idle(0);
        setOnline(false);
        // A one-second drop and recovery keeps the page state and yields only the restored toast.
        idle(1000);
        setOnline(true);
        idle(1000);
        assertTrue(vm.mutableScreenState.getValue() instanceof ScreenLoadUrl);
        assertEquals(1, events.size());
        assertEquals("Internet connection restored", ((ShowToastEvent) events.get(0)).message);

        setOnline(false);
        // At 1.4 s offline the page is still shown; the further 200 ms passes 1.5 s, and the
        // no-internet sheet replaces the page while keeping its url for the retry.
        idle(1400);
        assertTrue(vm.mutableScreenState.getValue() instanceof ScreenLoadUrl);
        idle(200);
        ScreenState sheet = (ScreenState) vm.mutableScreenState.getValue();
        assertEquals("No internet connection", sheet.message);
        assertEquals("Retry", sheet.buttonText);
        assertSame(RetryAction.INSTANCE, sheet.action);
        assertEquals("https://acme.example/game/home", sheet.getUrl());
    }

    @Test
    public void pendingPushLinkIsTakenOnlyForTheTenantOrTheSignUpAppLink() {
        MainViewModel vm = viewModel();
        // Each pair is the stored push value and the expected result, null meaning rejected:
        // relative and padded paths resolve against the tenant over https, a www subdomain passes,
        // a look-alike host, plain http and blank input fail, and on the deep-link host only the
        // sign-up path is taken.
        String[][] cases = {
                {"game/battle/7", "https://acme.example/game/battle/7"},
                {" /game/home ", "https://acme.example/game/home"},
                {"https://www.acme.example/news", "https://www.acme.example/news"},
                {"https://notacme.example/", null},
                {"http://acme.example/game/home", null},
                {"https://app.deeplink.example/game/sign-up/", "https://app.deeplink.example/game/sign-up/"},
                {"https://app.deeplink.example/game/home", null},
                {"   ", null},
        };
        for (String[] c : cases) {
            prefs.edit().putString("pending_push_url", c[0]).commit();
            // The stored value doubles as the assertion message, naming the failing case.
            assertEquals(c[0], c[1], vm.getPendingPushUrl());
        }
        // With no tenant domain stored, even a plain relative path yields null.
        prefs.edit().remove("tenant_domain").putString("pending_push_url", "/game/home").commit();
        assertNull(vm.getPendingPushUrl());
    }

    @Test
    public void pendingUrlWaitsBehindThePromptAndAnErrorSheetRetriesIt() {
        setOnline(true);
        MainViewModel vm = viewModel();
        // The url becomes the screen url without switching the state to a load while the prompt is
        // pending.
        vm.setPendingUrl("https://acme.example/game/home");
        assertEquals("https://acme.example/game/home", vm.getScreenUrl());
        assertTrue(!(vm.mutableScreenState.getValue() instanceof ScreenLoadUrl));
        vm.openPushMenu();
        // Runs the posted work so the prompt's visibility turns true.
        idle(0);
        assertTrue(vm.visibilityState.getValue());
        // An error sheet hides the prompt; a pending url keeps the sheet, and its retry opens that url.
        MainViewModel.showNoInternet(vm);
        assertSame(VisibilityState.HIDDEN, vm.visibilityFlow.getValue());
        vm.setPendingUrl("https://acme.example/game/battle/7");
        assertTrue(vm.mutableScreenState.getValue() instanceof ScreenState);
        // Retry loads the later pending url, not the first one.
        vm.retry();
        assertEquals("https://acme.example/game/battle/7", ((ScreenLoadUrl) vm.mutableScreenState.getValue()).getUrl());
    }

    @Test
    public void notificationsAnswerSendsTheChoiceAndOpensThePageOrTheNoInternetSheet() throws Exception {
        // Reset runs before seeding, so the sessions and devices checked below come from this test
        // only.
        Backend backend = Backend.start();
        backend.reset();
        // Session 1001 plus the matching user_id cookie makes the user count as signed in, so the
        // device call reaches the backend.
        backend.sessions.add("1001");
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1001");
        prefs.edit().putString("firebase_token", "token-1").commit();
        setOnline(true);
        MainViewModel vm = viewModel();
        vm.setPendingUrl("https://acme.example/game/home");
        vm.onNotificationPermissionResult(true);
        assertEquals("https://acme.example/game/home", ((ScreenLoadUrl) vm.mutableScreenState.getValue()).getUrl());
        // The device call finishes off the main thread, so the loop sleeps and drains the looper
        // up to 200 times of 25 ms, about five seconds, until a device record appears.
        for (int i = 0; i < 200 && backend.devices.isEmpty(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        // Devices are keyed by user id and then by device; the single record's active flag must be
        // the string 1.
        assertEquals("1", backend.devices.get("1001").values().iterator().next().get("active"));
        assertTrue(prefs.getBoolean("push_notification_active", false));

        // Offline, a refusal still sends active 0 to the backend but shows the no-internet sheet
        // instead of the page.
        setOnline(false);
        vm.onNotificationPermissionResult(false);
        assertTrue(vm.mutableScreenState.getValue() instanceof ScreenState);
        for (int i = 0; i < 200 && !"0".equals(backend.devices.get("1001").values().iterator().next().get("active")); i++) {
            Thread.sleep(25);
            idle(0);
        }
        assertEquals("0", backend.devices.get("1001").values().iterator().next().get("active"));
    }
}
