/*
 * Holds the collaborators for web downloads and the one blob download that is waiting for its
 * data. The collaborators are factories for plain and blob file descriptors, the DownloadManager
 * starter, the MediaStore blob saver and a script injector. Task objects such as WebDownloadTask
 * and BlobDownloadScriptRunner read these public fields directly. showConfirmDialog lets the user
 * confirm a download before such a task runs.
 */
package app.webdownload;

import android.content.Context;

import com.jallaren.boxbattlepro.R;

import scripts.ScriptInjector;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public class DownloadController {
    public final WebDownloadFileFactory webDownloadFileFactory;
    public final WebDownloadStarter webDownloadStarter;
    public final WebBlobDownloadFileFactory webBlobDownloadFileFactory;
    public final WebBlobDownloadSaver webBlobDownloadSaver;
    public final ScriptInjector webInjectedScripts;

    /**
     * This field is mutable: BlobDownloadScriptRunner sets it just before its script runs and
     * resets it to null if the script cannot be started. It holds at most one blob, so a second
     * request overwrites the first.
     */
    public WebBlobDownloadFile pendingBlobFile;

    public DownloadController(
            WebDownloadFileFactory webDownloadFileFactory, 
            WebDownloadStarter webDownloadStarter, 
            WebBlobDownloadFileFactory webBlobDownloadFileFactory, 
            WebBlobDownloadSaver webBlobDownloadSaver, 
            ScriptInjector webInjectedScripts) {
        // Each check throws a NullPointerException naming the parameter, so a missing collaborator
        // fails at construction rather than at the first download.
        Intrinsics.checkNotNullParameter(webDownloadFileFactory, "webDownloadFileFactory");
        Intrinsics.checkNotNullParameter(webDownloadStarter, "webDownloadStarter");
        Intrinsics.checkNotNullParameter(webBlobDownloadFileFactory, "webBlobDownloadFileFactory");
        Intrinsics.checkNotNullParameter(webBlobDownloadSaver, "webBlobDownloadSaver");
        Intrinsics.checkNotNullParameter(webInjectedScripts, "webInjectedScripts");
        this.webDownloadFileFactory = webDownloadFileFactory;
        this.webDownloadStarter = webDownloadStarter;
        this.webBlobDownloadFileFactory = webBlobDownloadFileFactory;
        this.webBlobDownloadSaver = webBlobDownloadSaver;
        this.webInjectedScripts = webInjectedScripts;
    }

    /**
     * Shows a yes/no dialog that names the file. The action runs only when the user presses yes.
     */
    public static void showConfirmDialog(Context context, String fileName, Function0 action) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.download_file_title);
        builder.setMessage(context.getString(R.string.download_question_with_file_name, fileName));
        ConfirmClickListener listener = new ConfirmClickListener(action);
        builder.setPositiveButton(R.string.yes, listener);
        // With a null listener, the no button only dismisses the dialog and runs nothing.
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }
}
