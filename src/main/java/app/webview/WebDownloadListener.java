/*
 * DownloadListener that turns a WebView download request into a confirm dialog, an in-app PDF
 * preview or an error toast. It handles a request only while the presenter's AttachedState holds
 * the same WebView the listener was built with. A blank URL gives the start-error toast, and a URL
 * starting with blob: becomes a WebBlobDownloadFile run through BlobDownloadScriptRunner. http and
 * https URLs become a WebDownloadFile, and any other scheme gets the not-supported toast. An http
 * PDF without an attachment disposition goes to the preview; every other file goes to the dialog
 * with a WebDownloadTask.
 */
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


public final class WebDownloadListener implements DownloadListener {
    public final WebViewPresenter presenter;
    public final WebView webView;

    public WebDownloadListener(WebViewPresenter webViewPresenter, WebView webView) {
        super();
        presenter = webViewPresenter;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        WebViewPresenter webViewPresenter = presenter;
        AttachedState attachedState = webViewPresenter.controller;
        // The check uses identity, not equals. A listener left on an older WebView after the
        // presenter reattached does nothing.
        if (attachedState == null || attachedState.webView != webView) {
            return;
        }
        DownloadController downloadController = webViewPresenter.downloadController;
        Context context = attachedState.fragment.requireContext();
        // Function reference to presenter.showToast(int). invoke takes a string resource id boxed
        // as an Integer, and every error path below reports through it.
        WebActionInvoker webActionInvoker = new WebActionInvoker(1, webViewPresenter, WebViewPresenter.class, "showToast", "showToast(I)V", 0, 0, 7);
        downloadController.getClass();
        Integer notSupportedMessage = Integer.valueOf(R.string.download_not_supported);
        if (url == null || StringsKt.isBlank(url)) {
            webActionInvoker.invoke(Integer.valueOf(R.string.download_start_error));
            return;
        }

        // This scheme test ignores case and runs on the untrimmed URL, while the check below is
        // case-sensitive on the trimmed URL. So "BLOB:x" enters this branch and then gets the
        // not-supported toast, and " blob:x" goes to the http branch and fails there.
        boolean isBlobUrl = StringsKt.startsWith(url, "blob:", true);
        if (isBlobUrl) {
            downloadController.webBlobDownloadFileFactory.getClass();
            String trimmedUrl = StringsKt.trim((CharSequence) url).toString();
            if (!(trimmedUrl.length() > 0)) {
                trimmedUrl = null;
            }
            WebBlobDownloadFile blobFile = null;
            if (trimmedUrl != null && StringsKt.startsWith(trimmedUrl, "blob:", false)) {
                // guessFileName gets a fixed URL instead of the blob URL, so the name comes from
                // contentDisposition and mimetype when they supply one. The name is then trimmed
                // and sanitized.
                String guessedName = URLUtil.guessFileName("https://localhost/blob", contentDisposition, mimetype);
                Intrinsics.checkNotNullExpressionValue(guessedName, "guessFileName(...)");
                String trimmedName = StringsKt.trim((CharSequence) guessedName).toString();
                blobFile = new WebBlobDownloadFile(trimmedUrl, mimetype, FileNameSanitizer.sanitizeFileName(trimmedName));
            }
            if (blobFile == null) {
                webActionInvoker.invoke(notSupportedMessage);
                return;
            } else {
                DownloadController.showConfirmDialog(context, blobFile.fileName, new BlobDownloadScriptRunner(downloadController, webView, blobFile, webActionInvoker));
                return;
            }
        } else {
            downloadController.webDownloadFileFactory.getClass();
            String trimmedUrl = StringsKt.trim((CharSequence) url).toString();
            if (!(trimmedUrl.length() > 0)) {
                trimmedUrl = null;
            }
            WebDownloadFile downloadFile = null;
            if (trimmedUrl != null && (StringsKt.startsWith(trimmedUrl, "http://", false) || StringsKt.startsWith(trimmedUrl, "https://", false))) {
                String guessedName = URLUtil.guessFileName(trimmedUrl, contentDisposition, mimetype);
                Intrinsics.checkNotNullExpressionValue(guessedName, "guessFileName(...)");
                String trimmedName = StringsKt.trim((CharSequence) guessedName).toString();
                downloadFile = new WebDownloadFile(trimmedUrl, userAgent, contentDisposition, mimetype, FileNameSanitizer.sanitizeFileName(trimmedName));
            }
            if (downloadFile == null) {
                webActionInvoker.invoke(notSupportedMessage);
                return;
            } else {
                String fileName = downloadFile.fileName;
                String mimeType = downloadFile.mimeType;
                boolean shouldDownload;
                // A PDF is recognised by its MIME type, its file name or the last URL path segment
                boolean isPdf = true;
                // A MIME type such as "application/pdf; charset=binary" is cut at the first
                // semicolon and trimmed to "application/pdf", then compared ignoring case. A file
                // name like "Report.PDF" also counts as a PDF.
                if (!StringsKt.equals(mimeType != null ? StringsKt.trim((CharSequence) StringsKt.substringBefore(mimeType, ";", mimeType)).toString() : null, "application/pdf", true) && !StringsKt.endsWith(fileName, ".pdf", true)) {
                    isPdf = false;
                    String lastPathSegment = Uri.parse(downloadFile.url).getLastPathSegment();
                    if (lastPathSegment != null) {
                        Locale root = Locale.ROOT;
                        // Locale.ROOT keeps lowercasing independent of the device locale. The last
                        // path segment excludes the query, so a path ending "/doc.pdf?x=1" yields
                        // "doc.pdf" and counts as a PDF.
                        String lowercase = lastPathSegment.toLowerCase(root);
                        if (StringsKt.endsWith(lowercase, ".pdf", false)) {
                            isPdf = true;
                        }
                    }
                }
                if (isPdf) {
                    String disposition = downloadFile.contentDisposition;
                    shouldDownload = false;
                    // Only a disposition whose first part is attachment, such as "attachment;
                    // filename=a.pdf", forces the dialog. "inline" or a null disposition sends the
                    // PDF to the preview.
                    if (StringsKt.equals(disposition != null ? StringsKt.trim((CharSequence) StringsKt.substringBefore(disposition, ";", disposition)).toString() : null, "attachment", true)) {
                        shouldDownload = true;
                    }
                }
                else {
                    shouldDownload = true;
                }
                if (shouldDownload) {
                    DownloadController.showConfirmDialog(context, fileName, new WebDownloadTask(downloadController, downloadFile, webActionInvoker));
                    return;
                }
                // Inline PDFs open in the in-app preview
                AttachedState attachedState2 = webViewPresenter.controller;
                if (attachedState2 != null) {
                    // When the presenter is detached or the screen has left the web view
                    // destination, an inline PDF is dropped with no toast.
                    NavDestination currentDestination = NavHostFragment.findNavController(attachedState2.fragment).getCurrentDestination();
                    if (currentDestination != null && currentDestination.getId() == R.id.webViewFragment) {
                        // Both flags are set to true before closeOverlay runs.
                        // FragmentNavigationAction sets them back to false only when its
                        // navigation throws.
                        webViewPresenter.pendingLoad = true;
                        webViewPresenter.isDetaching = true;
                        // Navigation is not done here. It is passed to closeOverlay as the
                        // callback, and FragmentNavigationAction checks the destination again when
                        // it runs.
                        webViewPresenter.closeOverlay(webView, new FragmentNavigationAction(webViewPresenter, downloadFile));
                    }
                }
            }
        }
    }
}
