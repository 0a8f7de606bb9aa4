// Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging): the push
// service cannot be had here. The token is made once per install and kept on the device.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = application().getSharedPreferences("com.google.firebase.messaging", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":APA91b";
            prefs.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }

    // The real SDK is started with the app's context by a content provider; the stand-in asks the
    // running process for its application.
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Default FirebaseApp is not initialized", e);
        }
    }
}
