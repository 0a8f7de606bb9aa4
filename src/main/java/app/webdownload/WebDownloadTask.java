package app.webdownload;

import app.webview.WebActionInvoker;

import com.jallaren.boxbattlepro.R;

/**
 * Enqueues a URL download and reports, with a toast, whether it started.
 */
public final class WebDownloadTask implements ia.a_2 {
    public final DownloadController manager;
    public final WebDownloadFile webDownloadFile;
    public final WebActionInvoker toaster;

    public WebDownloadTask(DownloadController manager, WebDownloadFile webDownloadFile, WebActionInvoker toaster) {
        this.manager = manager;
        this.webDownloadFile = webDownloadFile;
        this.toaster = toaster;
    }

    @Override
    public final Object a() {
        Object result;
        try {
            // Exceptions from enqueueDownload, including an unavailable DownloadManager, are
            // caught here rather than propagated.
            long downloadId = manager.webDownloadStarter.enqueueDownload(webDownloadFile);
            result = downloadId;
        } catch (Throwable th) {
            result = jb.d_2.b(th);
        }
        
        if (!(result instanceof u9.h_2)) {
            // The download id is not kept. The toast is the only report that the download started.
            long downloadId = ((Number) result).longValue();
            toaster.invoke(R.string.download_started);
        }

        Throwable error = u9.i_2.a(result);
        if (error != null) {
            toaster.invoke(R.string.download_start_error);
        }

        return u9.m_2.a;
    }
}
