/*
 * An immutable record of one in-flight file-chooser request. It holds the WebView callback waiting
 * for URIs, the request params, the camera output URI and file, and the chooser intent to launch.
 * FileChooserSession keeps one of these. It launches chooserIntent, answers callback with null on
 * cancel, and deletes cameraCaptureFile when clearing. equals compares all five fields with
 * null-safe Intrinsics.areEqual, and hashCode combines them in declaration order with the usual
 * multiplier of 31.
 */
package web.filechooser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class PendingFileChooser {
    /**
     * Receives the selected URIs, or null when the request is cancelled by
     * FileChooserSession.reset.
     */
    public final ValueCallback<Uri[]> callback;
    public final WebChromeClient.FileChooserParams params;
    /**
     * Null when no camera option was offered; otherwise the FileProvider URI the camera writes to.
     */
    public final Uri cameraCaptureUri;
    /**
     * The temp file behind cameraCaptureUri; FileChooserSession deletes it when resetting with
     * deleteCameraFile set.
     */
    public final File cameraCaptureFile;
    public final Intent chooserIntent;

    public PendingFileChooser(
            ValueCallback<Uri[]> callback,
            WebChromeClient.FileChooserParams params,
            Uri cameraCaptureUri,
            File cameraCaptureFile,
            Intent chooserIntent) {
        this.callback = callback;
        this.params = params;
        this.cameraCaptureUri = cameraCaptureUri;
        this.cameraCaptureFile = cameraCaptureFile;
        this.chooserIntent = chooserIntent;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingFileChooser)) {
            return false;
        }
        PendingFileChooser other = (PendingFileChooser) o;
        if (!Intrinsics.areEqual(callback, other.callback)) {
            return false;
        }
        if (!Intrinsics.areEqual(params, other.params)) {
            return false;
        }
        if (!Intrinsics.areEqual(cameraCaptureUri, other.cameraCaptureUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(cameraCaptureFile, other.cameraCaptureFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(chooserIntent, other.chooserIntent)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // params and both camera fields add 0 when null, but callback and chooserIntent are read
        // directly, so both must be non-null to hash.
        int result = callback.hashCode() * 31;
        result = (result + (params == null ? 0 : params.hashCode())) * 31;
        result = (result + (cameraCaptureUri == null ? 0 : cameraCaptureUri.hashCode())) * 31;
        result = (result + (cameraCaptureFile != null ? cameraCaptureFile.hashCode() : 0)) * 31;
        return chooserIntent.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "PendingFileChooser(callback=" + callback + ", params=" + params + ", cameraCaptureUri="
                + cameraCaptureUri + ", cameraCaptureFile=" + cameraCaptureFile + ", chooserIntent="
                + chooserIntent + ")";
    }
}
