// Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging): the push
// service cannot be had here. The token is made once per install and kept on the device.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Application app;

    private FirebaseMessaging(Application app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            try {
                // The real SDK is started by a content provider; the stand-in finds the running app.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new FirebaseMessaging((Application) app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Default FirebaseApp is not initialized", e);
            }
        }
        return instance;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = app.getSharedPreferences("com.google.firebase.messaging", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":APA91b";
            prefs.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }
}
