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

import util.StringCaseHelper;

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
        DownloadController downloadController = webViewPresenter.downloadHandler;
        Context requireContext = attachedState.fragment.Q();
        WebActionInvoker webActionInvoker = new WebActionInvoker(1, webViewPresenter, WebViewPresenter.class, "showToast", "showToast(I)V", 0, 0, 7);
        downloadController.getClass();
        Integer valueOf = Integer.valueOf(R.string.download_not_supported);
        // A null or blank URL shows download_start_error. URLs that pass this check but cannot be
        // parsed show download_not_supported instead.
        if (url == null || ra.j_2.b0(url)) {
            webActionInvoker.i(Integer.valueOf(R.string.download_start_error));
            return;
        }

        boolean startsWith = ra.r_2.S(url, "blob:", true);
        if (startsWith) {
            downloadController.webBlobDownloadFileFactory.getClass();
            String trimmed = ra.j_2.n0(url).toString();
            if (!(trimmed.length() > 0)) {
                trimmed = null;
            }
            WebBlobDownloadFile parse = null;
            if (trimmed != null && ra.r_2.S(trimmed, "blob:", false)) {
                // A blob URL carries no file name, so the name is guessed from a fixed placeholder
                // URL plus the content disposition and MIME type.
                String guessFileName = URLUtil.guessFileName("https://localhost/blob", contentDisposition, mimetype);
                ja.j_2.d(guessFileName, "guessFileName(...)");
                String sanitized = ra.j_2.n0(guessFileName).toString();
                parse = new WebBlobDownloadFile(trimmed, mimetype, FileNameSanitizer.sanitizeFileName(sanitized));
            }
            if (parse == null) {
                webActionInvoker.i(valueOf);
                return;
            } else {
                DownloadController.showConfirmDialog(requireContext, parse.fileName, new BlobDownloadScriptRunner(downloadController, webView, parse, webActionInvoker));
                return;
            }
        } else {
            downloadController.webDownloadFileFactory.getClass();
            String trimmed2 = ra.j_2.n0(url).toString();
            if (!(trimmed2.length() > 0)) {
                trimmed2 = null;
            }
            WebDownloadFile created = null;
            if (trimmed2 != null && (ra.r_2.S(trimmed2, "http://", false) || ra.r_2.S(trimmed2, "https://", false))) {
                String guessFileName2 = URLUtil.guessFileName(trimmed2, contentDisposition, mimetype);
                ja.j_2.d(guessFileName2, "guessFileName(...)");
                String sanitized2 = ra.j_2.n0(guessFileName2).toString();
                WebDownloadFile downloadFile = new WebDownloadFile(trimmed2, userAgent, contentDisposition, mimetype, FileNameSanitizer.sanitizeFileName(sanitized2));
                created = downloadFile;
            }
            if (created == null) {
                webActionInvoker.i(valueOf);
                return;
            } else {
                String fileName = created.fileName;
                String mimeType = created.mimeType;
                boolean shouldDownload;
                // A PDF is recognised by its MIME type, its file name or the last URL path segment
                boolean isPdf = true;
                if (!ra.r_2.O(mimeType != null ? ra.j_2.n0(ra.j_2.l0(mimeType, ";")).toString() : null, "application/pdf", true) && !ra.r_2.N(fileName, ".pdf", true)) {
                    isPdf = false;
                    // The last path segment is lowercased with Locale.ROOT, so the ".pdf" check
                    // does not depend on the device locale.
                    String lastPathSegment = Uri.parse(created.url).getLastPathSegment();
                    if (lastPathSegment != null) {
                        Locale root = Locale.ROOT;
                        String lowercase = StringCaseHelper.toLowerCase(root, "ROOT", lastPathSegment, root, "toLowerCase(...)");
                        if (ra.r_2.N(lowercase, ".pdf", false)) {
                            isPdf = true;
                        }
                    }
                }
                // A PDF goes to the download dialog only when its disposition is attachment, and
                // otherwise opens inline. Non-PDF files always go to the dialog.
                if (isPdf) {
                    String disposition = created.contentDisposition;
                    shouldDownload = false;
                    if (ra.r_2.O(disposition != null ? ra.j_2.n0(ra.j_2.l0(disposition, ";")).toString() : null, "attachment", true)) {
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
                    s1.u_2 currentDestination = z2.l.e(attachedState2.fragment).b.f();
                    // An inline PDF found while another screen is shown is dropped without any
                    // message.
                    if (currentDestination != null && currentDestination.h.a == R.id.webViewFragment) {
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
