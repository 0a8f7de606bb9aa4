package com.jallaren.boxbattlepro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Locale;

/**
 * Application state shared by the older screens (TenantActivity, WebActivity): the session cookie,
 * the device id, the Firebase token and the notification flag, plus logging and locale helpers.
 */
public class App extends Application {
    public static boolean appIsStopAndInstanceState = false;
    /** A blank page, loaded into a WebView that is being torn down. */
    public static String demoPageStub = "about:blank";

    private String cookie = "";
    private String androidID = "";
    private String firebaseToken = "";
    private boolean notificationIsEnable = false;
    private boolean isWaitActivityResult = false;

    public static void Log(String message) {
        Log.d("ValnoNiaPro", message);
    }

    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag() + "," + getLanguage() + ";q=0.9";
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie == null ? "" : cookie;
    }

    public String getAndroidID() {
        return androidID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setNotificationIsEnable(boolean notificationIsEnable) {
        this.notificationIsEnable = notificationIsEnable;
    }

    public void setIsWaitActivityResult(boolean isWaitActivityResult) {
        this.isWaitActivityResult = isWaitActivityResult;
    }

    /** Called when WebActivity stops; the WebView keeps its state, so there is nothing to clear. */
    public void needClearWebViewState() {
    }
}
