/*
 * Plays Firebase's part by delivering message and new-token intents to a fresh
 * ValnoNiaFirebaseService, then checks what it leaves behind. That means the posted notifications,
 * keyed by their link's hash code, along with their texts and tap intents, the stored token, and
 * the device record on the local backend. The long test follows one push link through to
 * MainActivity's web screen, first on launch and then as a new intent to a running activity.
 * Before each test the app's process is reported as cached in the background, because a push that
 * arrives in the foreground posts nothing.
 */
package com.jallaren.boxbattlepro.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jallaren.boxbattlepro.MainActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ValnoNiaFirebaseServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // inForeground(false) reports the app as cached, so incoming pushes are shown as
        // notifications.
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        inForeground(false);
    }

    @Test
    public void pushInBackgroundBecomesOneNotificationAndNewTokenRegistersDevice() throws Exception {
        String link = "https://acme.example/game/news/1";
        deliver(message("href", link, "title", "News", "body", "Read it"));
        assertEquals(1, notifications.size());
        // The notification id is the link's hashCode, which is how later lookups and replacements
        // find it.
        Notification posted = notifications.getNotification(link.hashCode());
        assertEquals("valnonia_push_channel", posted.getChannelId());
        assertEquals("News", text(posted, Notification.EXTRA_TITLE));
        assertEquals("Read it", text(posted, Notification.EXTRA_TEXT));
        // The content intent's saved intent names MainActivity and carries the link both as its
        // data and as the push_url extra.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(link, tap.getDataString());
        assertEquals(link, tap.getStringExtra("push_url"));

        // The tap opens MainActivity, whose web screen loads the link.
        SharedPreferences prefs = app.getSharedPreferences("valnonia_prefs", 0);
        // A stored company lets MainActivity go straight to its web screen, which opens the tapped
        // link.
        prefs.edit().putString("tenant_domain", "acme.example").commit();
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity main = running.get();
        ShadowLooper.idleMainLooper();
        assertEquals(link, shadowOf(webView(main.getWindow().getDecorView())).getLastLoadedUrl());

        // Home, then another push tapped: the running activity gets its intent and the web screen opens the link.
        String next = "https://acme.example/game/ranking?week=46";
        // Pause and stop send the activity to the background. Restart with newIntent then delivers
        // the second tap to the same instance, as the system does for a running activity.
        running.pause().stop();
        deliver(message("href", next));
        Intent tapAgain = shadowOf(notifications.getNotification(next.hashCode()).contentIntent).getSavedIntent();
        running.restart().newIntent(tapAgain).resume();
        ShadowLooper.idleMainLooper();
        assertEquals(next, shadowOf(webView(main.getWindow().getDecorView())).getLastLoadedUrl());

        // Neither a message without any link nor one arriving in the foreground adds a
        // notification, so the count stays at two.
        deliver(message("title", "No link", "body", "Nothing to open"));
        inForeground(true);
        deliver(message("href", "https://acme.example/game/news/2"));
        assertEquals(2, notifications.size());

        // A new token is stored and, with a company and a signed-in user, the device is saved with it.
        Backend backend = Backend.start();
        backend.reset();
        backend.sessions.add("1001");
        prefs.edit().putString("firebase_token", "old-token").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1001");
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token"));
        Map<String, String> device = null;
        // The save completes asynchronously, so the loop sleeps and idles the main looper up to
        // 100 times, about ten seconds. It stops once the device record exists and a
        // device_subscribe_state request has been logged.
        for (int i = 0; i < 100 && (device == null || !backend.requests.toString().contains("device_subscribe_state")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            device = backend.devices.getOrDefault("1001", Collections.emptyMap()).get("device-1");
        }
        assertEquals("new-token", prefs.getString("firebase_token", null));
        assertEquals("new-token", device.get("token"));
        assertEquals("android", device.get("device_type"));
    }

    @Test
    public void payloadRules() {
        // The first non-blank of href, link, url is the link; title and body come from the data, then
        // the notification block, then the app name and the link itself.
        String link = "https://acme.example/a";
        // The blank href is skipped, so the link comes from link. With no title or body in the
        // data, the gcm.notification block supplies both.
        deliver(message("href", " ", "link", link, "gcm.notification.title", "Block title", "gcm.notification.body", "Block body"));
        Notification first = notifications.getNotification(link.hashCode());
        assertEquals("Block title", text(first, Notification.EXTRA_TITLE));
        assertEquals("Block body", text(first, Notification.EXTRA_TEXT));

        String url = "https://acme.example/b";
        // Empty and whitespace-only values are skipped and the url is trimmed. The blank title
        // falls back to the app name, and the missing body falls back to the link.
        deliver(message("href", "", "link", "  ", "url", " " + url + " ", "title", " "));
        Notification second = notifications.getNotification(url.hashCode());
        assertEquals("ValnoNia Pro", text(second, Notification.EXTRA_TITLE));
        assertEquals(url, text(second, Notification.EXTRA_TEXT));

        // The same link again replaces its notification.
        deliver(message("url", url, "title", "Again"));
        assertEquals(2, notifications.size());
        assertEquals("Again", text(notifications.getNotification(url.hashCode()), Notification.EXTRA_TITLE));
    }

    private void inForeground(boolean foreground) {
        // Robolectric's ActivityManager reports this single process, whose importance decides
        // whether the app counts as foreground or background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    private static Intent message(String... keysAndValues) {
        // Builds a Firebase message intent with a sender, then adds the key-value pairs two at a
        // time as string extras.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("from", "1234");
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    private static void deliver(Intent intent) {
        // A new service instance is created and started for each intent.
        Robolectric.buildService(ValnoNiaFirebaseService.class, intent).create().startCommand(0, 1);
    }

    private static WebView webView(View view) {
        // Searches the view tree depth first and returns the first WebView found, or null.
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Notification notification, String key) {
        // A missing extra comes back as null rather than as the text of null.
        CharSequence text = notification.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }
}
