/*
 * Exercises the repository's push-choice and device-registration calls against the in-process
 * backend, running each suspend method to completion with runBlocking. setUp fixes the Android id
 * to device-1 and seeds the tenant and a stored push token, so records land under a known device.
 * signIn adds session 1001 and the matching user_id cookie. Backend devices are keyed by user id
 * and then device id, and each test checks the stored push_notification_active flag beside what
 * the server holds.
 */
package app.valnonia.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.webkit.CookieManager;

import backend.Backend;

import com.jallaren.boxbattlepro.ValnoNiaProApp;

import di.SingletonCImpl;

import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device registration and the push choice: they reach the site only for a signed-in user (user_id cookie). */
@RunWith(RobolectricTestRunner.class)
public class ValnoNiaRepositoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("valnonia_prefs", 0);
    private final Backend backend = Backend.start();
    private ValnoNiaRepository repository;

    @Before
    public void setUp() {
        backend.reset();
        CookieManager.getInstance().removeAllCookies(null);
        // The fixed id makes device-1 the key that device() reads back.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        prefs.edit().clear().putString("tenant_domain", "acme.example").putString("firebase_token", "token-1").commit();
        // Fetched after the preferences are seeded, so the repository sees this test's tenant and
        // token.
        repository = (ValnoNiaRepository) ((SingletonCImpl) ((ValnoNiaProApp) app).generatedComponent()).repositoryProvider.get();
    }

    private void signIn() {
        backend.sessions.add("1001");
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1001");
    }

    private Map<String, String> device() {
        // Throws NullPointerException if user 1001 has no device record yet.
        return backend.devices.get("1001").get("device-1");
    }

    private void sendPushToken(boolean active) throws InterruptedException {
        // runBlocking's continuation is passed into the suspend method, so the call has finished
        // before the next line runs.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.sendPushToken(active, continuation));
    }

    private void registerDevice() throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.registerDevice(continuation));
    }

    @Test
    public void withoutUserIdCookieNothingIsSentButTheChoiceIsStored() throws Exception {
        // Without the cookie neither call sends a request, yet the choice is still saved locally.
        sendPushToken(true);
        registerDevice();
        assertTrue(backend.requests.isEmpty());
        assertTrue(prefs.getBoolean("push_notification_active", false));
    }

    @Test
    public void signedInChoiceSendsActiveOneOrZeroWithTheTokenAndStoresIt() throws Exception {
        signIn();
        sendPushToken(true);
        // Active travels as the string 1 or 0, together with the stored token and device type
        // android.
        assertEquals("1", device().get("active"));
        assertEquals("token-1", device().get("token"));
        assertEquals("android", device().get("device_type"));
        assertTrue(prefs.getBoolean("push_notification_active", false));
        sendPushToken(false);
        assertEquals("0", device().get("active"));
        assertFalse(prefs.getBoolean("push_notification_active", true));
    }

    @Test
    public void registerDeviceSavesTheDeviceAndStoresTheServerState() throws Exception {
        signIn();
        // Registering copies the server's state into the local flag in both directions: a local
        // true is overwritten by the inactive server record, and later a local false by the active
        // one.
        prefs.edit().putBoolean("push_notification_active", true).commit();
        registerDevice();
        assertTrue(backend.requests.contains("POST acme.example/game/api/v3/players/device_save/"));
        assertFalse(prefs.getBoolean("push_notification_active", true));
        sendPushToken(true);
        prefs.edit().putBoolean("push_notification_active", false).commit();
        registerDevice();
        assertTrue(prefs.getBoolean("push_notification_active", false));
    }

    @Test
    public void serverActiveWhileTheSystemBlocksNotificationsIsTurnedOff() throws Exception {
        signIn();
        sendPushToken(true);
        // With system notifications blocked, registering switches an active server record off and
        // stores false locally.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        registerDevice();
        assertEquals("0", device().get("active"));
        assertFalse(prefs.getBoolean("push_notification_active", true));
    }
}
