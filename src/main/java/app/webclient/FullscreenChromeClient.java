/*
 * Shows a page's fullscreen custom view inside the container owned by FullscreenVideoHandler, and
 * delegates hiding back to that handler. The two classes share customViewShowing,
 * customViewCallback and container.
 */
package app.webclient;

import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * WebChromeClient for fullscreen media.
 */
public final class FullscreenChromeClient extends WebChromeClient {
    public final FullscreenVideoHandler videoHandler;
    public final FragmentActivity activity;

    public FullscreenChromeClient(FullscreenVideoHandler videoHandler, 
                                   FragmentActivity activity) {
        this.videoHandler = videoHandler;
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show while one is active is refused by calling the new callback's
        // onCustomViewHidden at once, leaving the current view in place.
        if (videoHandler.customViewShowing) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout container = videoHandler.container;
        // Without a container there is nowhere to display the view, so the request is declined the
        // same way.
        if (container == null) {
            callback.onCustomViewHidden();
            return;
        }
        // State is recorded before the view is attached, so exitFullscreen can find the callback
        // to notify.
        videoHandler.customViewCallback = callback;
        videoHandler.customViewShowing = true;
        // Any leftover child is removed, so the container holds exactly the new full-size view.
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        // Orientation is freed for landscape video, and system bars are hidden; a swipe shows them
        // only transiently.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    public void onHideCustomView() {
        videoHandler.exitFullscreen(this.activity);
    }
}
