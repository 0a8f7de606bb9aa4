/*
 * Runs one plain download as a Function0. It enqueues the file through the controller's
 * WebDownloadStarter and shows a toast for the outcome: a started message on success, or an error
 * message if enqueueDownload throws.
 */
package app.webdownload;

import app.webview.WebActionInvoker;

import com.jallaren.boxbattlepro.R;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebDownloadTask implements Function0 {
    public final DownloadController downloadController;
    public final WebDownloadFile webDownloadFile;
    public final WebActionInvoker toaster;

    public WebDownloadTask(DownloadController downloadController, WebDownloadFile webDownloadFile, WebActionInvoker toaster) {
        this.downloadController = downloadController;
        this.webDownloadFile = webDownloadFile;
        this.toaster = toaster;
    }

    @Override
    public final Object invoke() {
        Object result;
        try {
            // On success, result holds the boxed download id; on failure, it holds a
            // Result.Failure. The id is not kept after this method.
            result = downloadController.webDownloadStarter.enqueueDownload(webDownloadFile);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        
        // This check and the one below are mutually exclusive, so exactly one toast appears per
        // call.
        if (!(result instanceof Result.Failure)) {
            toaster.invoke(R.string.download_started);
        }

        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            toaster.invoke(R.string.download_start_error);
        }

        return Unit.INSTANCE;
    }
}
