package web.filechooser;

import ia.a_2;
import ia.l;

import java.io.File;

public final class FileChooserSession {
    public PendingFileChooser pendingChooser;
    public final FileChooserIntents intentFactory;

    public FileChooserSession(FileChooserIntents intentFactory) {
        this.intentFactory = intentFactory;
    }

    public final void reset(boolean cancelPending, boolean deleteCameraFile) {
        PendingFileChooser pending = pendingChooser;
        if (cancelPending && pending != null) {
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

    public final void startChooser(l launch, a_2 onLaunchFailure) {
        PendingFileChooser pending = pendingChooser;
        if (pending != null) {
            try {
                launch.i(pending.chooserIntent);
            } catch (Throwable e) {
                reset(true, true);
                onLaunchFailure.a();
            }
            return;
        }
        reset(true, true);
        onLaunchFailure.a();
    }
}
