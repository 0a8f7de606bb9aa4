/*
 * The bridge's methods are called on the WebView's thread. Each one re-posts its work through a
 * main-looper Handler, so the presenter and the injected invokers run on the UI thread in the
 * order the page made its calls.
 */
package bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.jallaren.boxbattlepro.R;

import app.webview.WebActionInvoker;
import app.webview.WebViewPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * The page's "Android" object (the scripts MainWebViewClient and BlobDownloadScriptRunner
 * inject). The WebView calls it on its own thread, so each call is posted to the main thread.
 */
public final class JsBridge {
    public final WebViewPresenter presenter;
    public final WebActionInvoker urlChanged;
    public final Function0 notificationsMenuRequested;
    public final Function3 blobDownloadReady;
    /**
     * This Handler is created on the main looper no matter which thread builds the bridge, so
     * every post runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(WebViewPresenter presenter, WebActionInvoker urlChanged, Function0 notificationsMenuRequested,
            Function3 blobDownloadReady) {
        this.presenter = presenter;
        this.urlChanged = urlChanged;
        this.notificationsMenuRequested = notificationsMenuRequested;
        this.blobDownloadReady = blobDownloadReady;
    }

    @JavascriptInterface
    public void onLogout(String url) {
        // The url argument is ignored. Logout runs only while presenter.controller is set when the
        // posted task runs, not when the page calls.
        mainHandler.post(() -> {
            if (presenter.controller != null) {
                presenter.logout();
            }
        });
    }

    @JavascriptInterface
    public void onUrlChanged(String url) {
        mainHandler.post(() -> urlChanged.invoke(url));
    }

    @JavascriptInterface
    public void onNotificationsMenuRequested() {
        mainHandler.post(notificationsMenuRequested::invoke);
    }

    @JavascriptInterface
    public void onBlobDownloadReady(String dataUrl, String mimeType, String fileName) {
        mainHandler.post(() -> blobDownloadReady.invoke(dataUrl, mimeType, fileName));
    }

    /**
     * Clearing the pending file means a later onBlobDownloadReady finds no pending file, so it
     * shows an error toast instead of saving.
     */
    @JavascriptInterface
    public void onBlobDownloadFailed(String message) {
        mainHandler.post(() -> {
            presenter.downloadController.pendingBlobFile = null;
            presenter.showToast(R.string.download_start_error);
        });
    }
}
