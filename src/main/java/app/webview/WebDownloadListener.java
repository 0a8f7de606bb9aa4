package app.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.jallaren.boxbattlepro.R;

import app.webdownload.BlobDownloadScriptRunner;
import app.webdownload.DownloadController;
import app.webdownload.FileNameSanitizer;
import app.webdownload.WebBlobDownloadFile;
import app.webdownload.WebDownloadFile;
import app.webdownload.WebDownloadTask;

import java.util.Locale;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


/**
 * Turns a web view download into a confirmation dialog for a file or blob download, or opens an
 * inline PDF in the in-app preview.
 */
public final class WebDownloadListener implements DownloadListener {
    public final WebViewPresenter fragment;
    public final WebView webView;

    public WebDownloadListener(WebViewPresenter webViewPresenter, WebView webView) {
        super();
        fragment = webViewPresenter;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        WebViewPresenter webViewPresenter = fragment;
        AttachedState attachedState = webViewPresenter.controller;
        // Callbacks from any web view other than the attached one are ignored, including all
        // callbacks after detaching.
        if (attachedState == null || attachedState.webView != webView) {
            return;
        }
        DownloadController downloadController = webViewPresenter.downloadController;
        Context requireContext = attachedState.fragment.requireContext();
        WebActionInvoker webActionInvoker = new WebActionInvoker(1, webViewPresenter, WebViewPresenter.class, "showToast", "showToast(I)V", 0, 0, 7);
        downloadController.getClass();
        Integer valueOf = Integer.valueOf(R.string.download_not_supported);
        // A null or blank URL shows download_start_error. URLs that pass this check but cannot be
        // parsed show download_not_supported instead.
        if (url == null || StringsKt.isBlank(url)) {
            webActionInvoker.invoke(Integer.valueOf(R.string.download_start_error));
            return;
        }

        boolean startsWith = StringsKt.startsWith(url, "blob:", true);
        if (startsWith) {
            downloadController.webBlobDownloadFileFactory.getClass();
            String trimmed = StringsKt.trim((CharSequence) url).toString();
            if (!(trimmed.length() > 0)) {
                trimmed = null;
            }
            WebBlobDownloadFile parse = null;
            if (trimmed != null && StringsKt.startsWith(trimmed, "blob:", false)) {
                // A blob URL carries no file name, so the name is guessed from a fixed placeholder
                // URL plus the content disposition and MIME type.
                String guessFileName = URLUtil.guessFileName("https://localhost/blob", contentDisposition, mimetype);
                Intrinsics.checkNotNullExpressionValue(guessFileName, "guessFileName(...)");
                String sanitized = StringsKt.trim((CharSequence) guessFileName).toString();
                parse = new WebBlobDownloadFile(trimmed, mimetype, FileNameSanitizer.sanitizeFileName(sanitized));
            }
            if (parse == null) {
                webActionInvoker.invoke(valueOf);
                return;
            } else {
                DownloadController.showConfirmDialog(requireContext, parse.fileName, new BlobDownloadScriptRunner(downloadController, webView, parse, webActionInvoker));
                return;
            }
        } else {
            downloadController.webDownloadFileFactory.getClass();
            String trimmed2 = StringsKt.trim((CharSequence) url).toString();
            if (!(trimmed2.length() > 0)) {
                trimmed2 = null;
            }
            WebDownloadFile created = null;
            if (trimmed2 != null && (StringsKt.startsWith(trimmed2, "http://", false) || StringsKt.startsWith(trimmed2, "https://", false))) {
                String guessFileName2 = URLUtil.guessFileName(trimmed2, contentDisposition, mimetype);
                Intrinsics.checkNotNullExpressionValue(guessFileName2, "guessFileName(...)");
                String sanitized2 = StringsKt.trim((CharSequence) guessFileName2).toString();
                WebDownloadFile downloadFile = new WebDownloadFile(trimmed2, userAgent, contentDisposition, mimetype, FileNameSanitizer.sanitizeFileName(sanitized2));
                created = downloadFile;
            }
            if (created == null) {
                webActionInvoker.invoke(valueOf);
                return;
            } else {
                String fileName = created.fileName;
                String mimeType = created.mimeType;
                boolean shouldDownload;
                // A PDF is recognised by its MIME type, its file name or the last URL path segment
                boolean isPdf = true;
                if (!StringsKt.equals(mimeType != null ? StringsKt.trim((CharSequence) StringsKt.substringBefore(mimeType, ";", mimeType)).toString() : null, "application/pdf", true) && !StringsKt.endsWith(fileName, ".pdf", true)) {
                    isPdf = false;
                    // The last path segment is lowercased with Locale.ROOT, so the ".pdf" check
                    // does not depend on the device locale.
                    String lastPathSegment = Uri.parse(created.url).getLastPathSegment();
                    if (lastPathSegment != null) {
                        Locale root = Locale.ROOT;
                        String lowercase = lastPathSegment.toLowerCase(root);
                        if (StringsKt.endsWith(lowercase, ".pdf", false)) {
                            isPdf = true;
                        }
                    }
                }
                // A PDF goes to the download dialog only when its disposition is attachment, and
                // otherwise opens inline. Non-PDF files always go to the dialog.
                if (isPdf) {
                    String disposition = created.contentDisposition;
                    shouldDownload = false;
                    if (StringsKt.equals(disposition != null ? StringsKt.trim((CharSequence) StringsKt.substringBefore(disposition, ";", disposition)).toString() : null, "attachment", true)) {
                        shouldDownload = true;
                    }
                }
                else {
                    shouldDownload = true;
                }
                if (shouldDownload) {
                    DownloadController.showConfirmDialog(requireContext, fileName, new WebDownloadTask(downloadController, created, webActionInvoker));
                    return;
                }
                // Inline PDFs open in the in-app preview
                AttachedState attachedState2 = webViewPresenter.controller;
                if (attachedState2 != null) {
                    NavDestination currentDestination = NavHostFragment.findNavController(attachedState2.fragment).getCurrentDestination();
                    // An inline PDF found while another screen is shown is dropped without any
                    // message.
                    if (currentDestination != null && currentDestination.getId() == R.id.webViewFragment) {
                        // Both flags are set before closing the overlay. FragmentNavigationAction
                        // clears them if navigating to the preview fails.
                        webViewPresenter.pendingLoad = true;
                        webViewPresenter.isDetaching = true;
                        webViewPresenter.closeOverlay(webView, new FragmentNavigationAction(webViewPresenter, created));
                    }
                }
            }
        }
    }
}
