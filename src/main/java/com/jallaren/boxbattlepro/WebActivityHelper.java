/*
 * Static helpers shared by the screens: they launch the web and tenant activities, read, write and
 * clear the default shared preferences, wipe WebView cookies, and check for an active network.
 */
package com.jallaren.boxbattlepro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.jallaren.boxbattlepro.ui.tenant.TenantActivity;
import com.jallaren.boxbattlepro.ui.web.WebActivity;

public class WebActivityHelper {
    private static CustomTabsServiceConnection mConnection;
    private static CustomTabsSession mSession;
    private static Context mContext;
    private static Uri URL;


    public static void launcherWebViewActivity(Context ctx) {
        Intent intent = new Intent(ctx, WebActivity.class);
        // setFlags replaces all existing flags and addFlags then adds NEW_TASK, which is required
        // when ctx is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void launcherWebViewActivity(Context ctx, String href, Boolean isBattle) {
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target URL and the battle flag travel as the "href" and "is_battle" extras.
        intent.putExtra("href", href);
        intent.putExtra("is_battle", isBattle);
        ctx.startActivity(intent);
    }

    public static void launcherTenantActivity(Context ctx) {
        Intent intent = new Intent(ctx, TenantActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * A missing key yields "" rather than null, so callers can call string methods on the result
     * directly.
     */
    public static String readSharedPreferencesTenant(Context ctx, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getString(key, "");
    }

    /**
     * A null context is ignored; commit writes synchronously, unlike apply in
     * clearSharedPreferencesTenant, so the value is on disk before this returns.
     */
    public static void writeSharedPreferencesTenant(Context ctx, String key, String value) {
        if (ctx == null) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void clearSharedPreferencesTenant(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().clear().apply();
    }

    public static void clearCookies(Context context) {
        // The null callback means removal is not awaited; flush then persists the cookie store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Checks only that some network is active, not that it is connected or reaches the internet.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
