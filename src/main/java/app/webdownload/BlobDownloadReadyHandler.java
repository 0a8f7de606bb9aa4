package app.webdownload;


import app.webview.WebViewPresenter;

import com.jallaren.boxbattlepro.R;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * The page's answer to BlobDownloadScriptRunner (the bridge's onBlobDownloadReady(dataUrl, mime,
 * name)): saves the bytes into Downloads and shows one toast. This is the app branch (kind 2) of
 * app/coroutines/sync/SemaphoreResumeHandler, whose other branches are kotlinx internals (README).
 */
public final class BlobDownloadReadyHandler implements Function3 {
    public final WebViewPresenter presenter;

    public BlobDownloadReadyHandler(WebViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        String base64 = (String) p0;
        String mimeType = (String) p1;
        String fileName = (String) p2;
        Intrinsics.checkNotNullParameter(base64, "base64DataUrl");
        DownloadController controller = presenter.downloadController;
        WebBlobDownloadFile downloadFile = controller.pendingBlobFile;
        Object result;
        // With no pending file, only an error toast is shown and nothing is saved.
        if (downloadFile == null) {
            presenter.showToast(R.string.download_start_error);
            return Unit.INSTANCE;
        }
        // Cleared before saving, so a repeated callback finds no pending file.
        controller.pendingBlobFile = null;
        try {
            // Values from the callback win, and null falls back to the pending file's values.
            String mime = mimeType == null ? downloadFile.mimeType : mimeType;
            String name = fileName == null ? downloadFile.fileName : fileName;
            result = controller.webBlobDownloadSaver.saveBlobToDownloads(base64, name, mime);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Exactly one toast is shown: success when the save returned its Uri, error when it failed.
        if (!(result instanceof Result.Failure)) {
            presenter.showToast(R.string.download_completed);
        } else {
            presenter.showToast(R.string.download_start_error);
        }
        return Unit.INSTANCE;
    }
}
