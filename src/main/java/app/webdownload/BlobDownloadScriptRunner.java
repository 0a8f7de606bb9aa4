/*
 * Fetches a page blob inside the WebView and hands it back to the app through the window.Android
 * bridge. A script reads the blob URL, converts the data to a data URL and calls
 * onBlobDownloadReady, or calls onBlobDownloadFailed with a message. Before the script runs, the
 * blob descriptor is stored in the controller's pendingBlobFile, because the result arrives
 * asynchronously after invoke has returned. If evaluateJavascript itself throws, that slot is
 * cleared and an error toast is shown. As a Function0, an instance can be passed as the action of
 * showConfirmDialog.
 */
package app.webdownload;

import android.webkit.WebView;

import app.webview.WebActionInvoker;

import com.jallaren.boxbattlepro.R;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class BlobDownloadScriptRunner implements Function0 {
    public final DownloadController downloadController;
    public final WebView webView;
    public final WebBlobDownloadFile blobFile;
    public final WebActionInvoker toaster;

    public BlobDownloadScriptRunner(DownloadController downloadController, WebView webView, WebBlobDownloadFile blobFile, WebActionInvoker toaster) {
        this.downloadController = downloadController;
        this.webView = webView;
        this.blobFile = blobFile;
        this.toaster = toaster;
    }

    @Override
    public final Object invoke() {
        Object result;
        downloadController.pendingBlobFile = blobFile;
        // The URL, name and MIME type are embedded with JSONObject.quote, which makes each one a
        // quoted, escaped string literal. Quotes or backslashes in a file name therefore stay
        // inside the literal. A null MIME type becomes an empty string, and the script uses that
        // value only when the fetched blob has no type of its own.
        String mimeType = blobFile.mimeType;
        // Reads the blob inside the page and hands it back as a data URL through the Android bridge
        String blobDownloadScript = StringsKt.trimIndent("\n            (function() {\n              try {\n                var blobUrl = "
                + JSONObject.quote(blobFile.blobUrl) + ";\n                var fileName = " + JSONObject.quote(blobFile.fileName)
                + ";\n                var fallbackMimeType = " + JSONObject.quote(mimeType == null ? "" : mimeType)
                + ";\n\n                var xhr = new XMLHttpRequest();\n                xhr.open('GET', blobUrl, true);\n                xhr.responseType = 'blob';\n\n                xhr.onload = function() {\n                  if (xhr.status !== 200) {\n                    if (window.Android && window.Android.onBlobDownloadFailed) {\n                      window.Android.onBlobDownloadFailed('Blob request failed with status ' + xhr.status);\n                    }\n                    return;\n                  }\n\n                  var blob = xhr.response;\n                  var reader = new FileReader();\n\n                  reader.onloadend = function() {\n                    try {\n                      var result = reader.result;\n                      var actualMimeType = (blob && blob.type) ? blob.type : fallbackMimeType;\n\n                      if (window.Android && window.Android.onBlobDownloadReady) {\n                        window.Android.onBlobDownloadReady(\n                          result,\n                          actualMimeType,\n                          fileName\n                        );\n                      }\n                    } catch (e) {\n                      if (window.Android && window.Android.onBlobDownloadFailed) {\n                        window.Android.onBlobDownloadFailed(String(e));\n                      }\n                    }\n                  };\n\n                  reader.onerror = function() {\n                    if (window.Android && window.Android.onBlobDownloadFailed) {\n                      window.Android.onBlobDownloadFailed('FileReader failed');\n                    }\n                  };\n\n                  reader.readAsDataURL(blob);\n                };\n\n                xhr.onerror = function() {\n                  if (window.Android && window.Android.onBlobDownloadFailed) {\n                    window.Android.onBlobDownloadFailed('XMLHttpRequest failed');\n                  }\n                };\n\n                xhr.send();\n              } catch (e) {\n                if (window.Android && window.Android.onBlobDownloadFailed) {\n                  window.Android.onBlobDownloadFailed(String(e));\n                }\n              }\n            })();\n        ");
        try {
            // The null callback means the script's return value is ignored. The script's results
            // come only through the bridge.
            webView.evaluateJavascript(blobDownloadScript, null);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (failure != null) {
            // No bridge callback will arrive after a failed start, so the descriptor is cleared
            // rather than left pending.
            downloadController.pendingBlobFile = null;
            toaster.invoke(R.string.download_start_error);
        }
        // Unit is returned in both outcomes, so a failure shows up only as the toast.
        return Unit.INSTANCE;
    }
}
