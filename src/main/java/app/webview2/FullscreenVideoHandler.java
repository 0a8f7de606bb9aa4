package app.webview2;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import j1.y_2;

import r0.p1_2;
import r0.q1_2;
import r0.r1_2;

/**
 * Handles fullscreen video playback for WebView.
 */
public final class FullscreenVideoHandler {
    public FrameLayout container;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public boolean customViewShowing;

    public void exitFullscreen(y_2 activity) {
        FrameLayout frame = this.container;
        // Without a container nothing is torn down, and the state and callback are left as they
        // are.
        if (frame == null) return;
        frame.removeAllViews();
        frame.setVisibility(View.GONE);
        WebChromeClient.CustomViewCallback cb = this.customViewCallback;
        // The callback is notified once and then dropped, so a repeated exit does not call it
        // again.
        if (cb != null) cb.onCustomViewHidden();
        this.customViewCallback = null;
        this.customViewShowing = false;
        activity.setRequestedOrientation(1);
        android.view.Window window = activity.getWindow();
        // Same SDK split as entering fullscreen: 35 and up, 30 to 34, or below 30.
        p6.b_2 nc = (Build.VERSION.SDK_INT >= 35)
                ? new r1_2(window, new r4.i_2(activity.getWindow().getDecorView()))
                : (Build.VERSION.SDK_INT >= 30)
                ? new q1_2(window, new r4.i_2(activity.getWindow().getDecorView()))
                : new p1_2(window, new r4.i_2(activity.getWindow().getDecorView()));
        nc.D(519);
    }
}
