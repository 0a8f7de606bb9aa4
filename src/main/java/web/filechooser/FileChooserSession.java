/*
 * Holds at most one pending WebView file request and launches its chooser intent. reset settles
 * that request, optionally answering its callback with null and deleting its camera temp file, and
 * always clears it. The pendingChooser field must be set before startChooser is called, otherwise
 * the launch counts as a failure.
 */
package web.filechooser;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;

public class FileChooserSession {
    public PendingFileChooser pendingChooser;
    public final FileChooserIntents intentFactory;

    public FileChooserSession(FileChooserIntents intentFactory) {
        this.intentFactory = intentFactory;
    }

    public final void reset(boolean cancelPending, boolean deleteCameraFile) {
        PendingFileChooser pending = pendingChooser;
        if (cancelPending && pending != null) {
            // A null value tells WebView the selection was cancelled.
            pending.callback.onReceiveValue(null);
        }
        if (deleteCameraFile && pending != null) {
            File cameraCaptureFile = pending.cameraCaptureFile;
            if (cameraCaptureFile != null) {
                cameraCaptureFile.delete();
            }
        }
        pendingChooser = null;
    }

    /**
     * Hands the pending chooser intent to launch. If nothing is pending or launch throws, the
     * request is cancelled, its temp file is deleted and onLaunchFailure runs.
     */
    public final void startChooser(Function1 launch, Function0 onLaunchFailure) {
        PendingFileChooser pending = pendingChooser;
        if (pending != null) {
            try {
                launch.invoke(pending.chooserIntent);
            } catch (Throwable e) {
                reset(true, true);
                onLaunchFailure.invoke();
            }
            return;
        }
        reset(true, true);
        onLaunchFailure.invoke();
    }
}
