package app.webview2;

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
    public final FullscreenVideoHandler fullscreenState;
    public final FragmentActivity activity;

    public FullscreenChromeClient(FullscreenVideoHandler fullscreenState, 
                                   FragmentActivity activity) {
        this.fullscreenState = fullscreenState;
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        FullscreenVideoHandler vh = fullscreenState;
        // A second custom view while one is showing is refused at once, so its callback is not
        // left waiting.
        if (vh.customViewShowing) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout container = vh.container;
        // With no container there is nowhere to show the view, so it is reported hidden.
        if (container == null) {
            callback.onCustomViewHidden();
            return;
        }
        // Kept so exitFullscreen can report the view hidden later.
        vh.customViewCallback = callback;
        vh.customViewShowing = true;
        container.removeAllViews();
        // A -1 by -1 layout (MATCH_PARENT) fills the container.
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        container.setVisibility(0);
        Activity a = this.activity;
        a.setRequestedOrientation(13);
        // The controller type is picked by SDK level: 35 and up, 30 to 34, or below 30.
        WindowInsetsControllerCompat nc = new WindowInsetsControllerCompat(a.getWindow(), a.getWindow().getDecorView());
        nc.hide(WindowInsetsCompat.Type.systemBars());
        nc.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    public void onHideCustomView() {
        fullscreenState.exitFullscreen(this.activity);
    }
}
