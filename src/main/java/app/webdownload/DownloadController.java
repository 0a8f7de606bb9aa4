package app.webdownload;

import android.content.Context;

import com.jallaren.boxbattlepro.R;

import d9.ScriptInjector;

/**
 * Holds the download collaborators and the blob download currently waiting for its data from the
 * page.
 */
public final class DownloadController {
    public final WebDownloadFileFactory webDownloadFileFactory;
    public final WebDownloadStarter webDownloadStarter;
    public final WebBlobDownloadFileFactory webBlobDownloadFileFactory;
    public final WebBlobDownloadSaver webBlobDownloadSaver;
    public final ScriptInjector webInjectedScripts;

    /**
     * BlobDownloadScriptRunner assigns this before injecting its script and resets it to null if
     * the script fails to start.
     */
    public WebBlobDownloadFile pendingBlobFile;

    public DownloadController(
            WebDownloadFileFactory webDownloadFileFactory, 
            WebDownloadStarter webDownloadStarter, 
            WebBlobDownloadFileFactory webBlobDownloadFileFactory, 
            WebBlobDownloadSaver webBlobDownloadSaver, 
            ScriptInjector webInjectedScripts) {
        ja.j_2.e(webDownloadFileFactory, "webDownloadFileFactory");
        ja.j_2.e(webDownloadStarter, "webDownloadStarter");
        ja.j_2.e(webBlobDownloadFileFactory, "webBlobDownloadFileFactory");
        ja.j_2.e(webBlobDownloadSaver, "webBlobDownloadSaver");
        ja.j_2.e(webInjectedScripts, "webInjectedScripts");
        this.webDownloadFileFactory = webDownloadFileFactory;
        this.webDownloadStarter = webDownloadStarter;
        this.webBlobDownloadFileFactory = webBlobDownloadFileFactory;
        this.webBlobDownloadSaver = webBlobDownloadSaver;
        this.webInjectedScripts = webInjectedScripts;
    }

    /**
     * Asks the user to confirm. Only "yes" gets the listener, so the action never runs from "no".
     */
    public static void showConfirmDialog(Context context, String fileName, ia.a_2 action) {
        b6.b_2 builder = new b6.b_2(context);
        j.b_2 params = (j.b_2) builder.h;
        params.d = params.a.getText(R.string.download_file_title);
        // fileName is passed as a format argument, so it appears inside the question text.
        params.f = context.getString(R.string.download_question_with_file_name, fileName);
        ConfirmClickListener listener = new ConfirmClickListener(action);
        params.g = params.a.getText(R.string.yes);
        params.h = listener;
        params.i = params.a.getText(R.string.no);
        builder.a().show();
    }
}
