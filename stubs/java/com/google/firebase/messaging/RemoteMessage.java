// Stand-in for Firebase Cloud Messaging's RemoteMessage: built from the bundle FCM delivers ("from",
// the data keys, and the notification block under "gcm.notification.*" or "gcm.n.*").
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the sender, the data pairs and the notification text from the wrapped bundle on each call;
 * its Notification holds only a title and body, unlike Firebase's, which also exposes fields such
 * as icon and click action.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        String title = text("title");
        String body = text("body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    private String text(String key) {
        String value = bundle.getString("gcm.notification." + key);
        return value != null ? value : bundle.getString("gcm.n." + key);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
