/*
 * Builds MainActivity the way a test needs it: a running local backend, a company host already
 * stored, and the network reported online. It then finds the web fragment and keeps handles on its
 * presenter, WebView and WebViewClient. Tests stand in for the WebView engine by calling the
 * client's callbacks directly, and for the system by pushing network changes into the registered
 * callbacks. Each helper that acts idles the main looper afterwards, so anything it posted has run
 * before a test asserts.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jallaren.boxbattlepro.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.webview.WebViewPresenter;
import backend.Backend;

/** The web screen as a test drives it: MainActivity started with a stored company, the engine played by hand. */
public final class WebScreen {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. Tests read the app's stored values through this same file, and the
     * app clears them there.
     */
    final SharedPreferences prefs = app.getSharedPreferences("valnonia_prefs", 0);
    final MainActivity activity;
    final WebViewFragment fragment;
    final WebViewPresenter presenter;
    final WebView webView;
    final WebViewClient client;

    WebScreen() {
        Backend.start();
        // Clearing first drops values left by any earlier test. commit writes synchronously, so
        // the activity built below already sees the company.
        prefs.edit().clear().putString("tenant_domain", "acme.example").commit();
        // Capabilities are in place before the activity is built, so whatever it reads at start-up
        // reports a validated internet connection.
        setOnline(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that setup left posted before the fragment tree is searched.
        idle(0);
        fragment = find(activity);
        presenter = fragment.webViewController;
        webView = presenter.controller.webView;
        client = webView.getWebViewClient();
    }

    /**
     * The web fragment sits one level down, as a child of a fragment in the activity's manager, so
     * both levels are walked. The first match wins, and null means none was found.
     */
    static WebViewFragment find(MainActivity activity) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof WebViewFragment) {
                    return (WebViewFragment) child;
                }
            }
        }
        return null;
    }

    /** The engine loads a page: started, then finished. */
    void load(String url) {
        // Idling after each callback lets the screen's posted updates run in the same order a real
        // engine would trigger them.
        client.onPageStarted(webView, url, null);
        idle(0);
        client.onPageFinished(webView, url);
        idle(0);
    }

    /**
     * Reports a main-frame load failure with the given error code and description, then idles so
     * the error sheet is filled in before any assertion.
     */
    void mainFrameError(String url, int code, String description) {
        client.onReceivedError(webView, request(url), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return description;
            }
        });
        idle(0);
    }

    static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * Builds a GET request with a user gesture, no redirect and no headers. Passing false for
     * mainFrame makes it a request from a frame inside the page.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    void setOnline(boolean online) {
        setOnline(app, online);
    }

    /** Plays the system's part: the network's capabilities, then the default-network callbacks. */
    public static void setOnline(Application app, boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Offline leaves the capabilities empty. Online adds both internet and validated, which
        // together describe usable internet.
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
        // Each registered callback hears the change: onCapabilitiesChanged when online, onLost
        // when offline.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (online) {
                callback.onCapabilitiesChanged(network, capabilities);
            } else {
                callback.onLost(network);
            }
        }
    }

    /**
     * idleFor advances the main looper's clock by the given time and runs tasks as they come due.
     * The extra idle then runs anything posted at the final instant. With 0 it only drains what is
     * due now.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads (the sign-in exchange) while the main looper runs. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about five seconds. If time runs out it returns
        // quietly, leaving the caller's own assertions to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }
}
