/*
 * Tears down fullscreen video state that FullscreenChromeClient set up, in the shared container,
 * callback and flag fields.
 */
package app.webclient;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Handles fullscreen video playback for WebView.
 */
public class FullscreenVideoHandler {
    public FrameLayout container;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public boolean customViewShowing;

    public void exitFullscreen(FragmentActivity activity) {
        FrameLayout frame = this.container;
        // With no container, nothing is reset, including customViewShowing and the stored
        // callback.
        if (frame == null) return;
        frame.removeAllViews();
        frame.setVisibility(View.GONE);
        // The page's callback is notified once, then cleared so a repeated exit does not notify it
        // twice.
        WebChromeClient.CustomViewCallback callback = this.customViewCallback;
        if (callback != null) callback.onCustomViewHidden();
        this.customViewCallback = null;
        this.customViewShowing = false;
        // Exit always forces portrait and shows the system bars, whatever the orientation was
        // before fullscreen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        android.view.Window window = activity.getWindow();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, activity.getWindow().getDecorView());
        insetsController.show(WindowInsetsCompat.Type.systemBars());
    }
}
