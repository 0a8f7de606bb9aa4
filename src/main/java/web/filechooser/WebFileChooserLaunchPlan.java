/*
 * Carries the result of FileChooserIntents.buildLaunchPlan. It holds the chooser intent to launch,
 * plus the camera output URI and temp file, which are both null when no camera intent was built.
 * hasCameraOption records whether a camera entry was added to the chooser. equals and hashCode
 * cover all four fields, with the same null handling as the other value classes here.
 */
package web.filechooser;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class WebFileChooserLaunchPlan {
    public final Intent chooserIntent;
    public final Uri cameraCaptureUri;
    public final File cameraCaptureFile;
    /**
     * As built by buildLaunchPlan, this is true exactly when cameraCaptureUri and
     * cameraCaptureFile are non-null.
     */
    public final boolean hasCameraOption;

    public WebFileChooserLaunchPlan(
            Intent chooserIntent,
            Uri cameraCaptureUri,
            File cameraCaptureFile,
            boolean hasCameraOption) {
        this.chooserIntent = chooserIntent;
        this.cameraCaptureUri = cameraCaptureUri;
        this.cameraCaptureFile = cameraCaptureFile;
        this.hasCameraOption = hasCameraOption;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebFileChooserLaunchPlan)) {
            return false;
        }
        WebFileChooserLaunchPlan other = (WebFileChooserLaunchPlan) o;
        if (!Intrinsics.areEqual(chooserIntent, other.chooserIntent)) {
            return false;
        }
        if (!Intrinsics.areEqual(cameraCaptureUri, other.cameraCaptureUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(cameraCaptureFile, other.cameraCaptureFile)) {
            return false;
        }
        return hasCameraOption == other.hasCameraOption;
    }

    @Override
    public final int hashCode() {
        // The nullable camera fields contribute 0; chooserIntent is read directly and must be
        // non-null. Boolean.hashCode adds 1231 for true or 1237 for false.
        int result = chooserIntent.hashCode() * 31;
        result = (result + (cameraCaptureUri == null ? 0 : cameraCaptureUri.hashCode())) * 31;
        result = (result + (cameraCaptureFile != null ? cameraCaptureFile.hashCode() : 0)) * 31;
        return Boolean.hashCode(hasCameraOption) + result;
    }

    @Override
    public final String toString() {
        return "WebFileChooserLaunchPlan(chooserIntent=" + chooserIntent + ", cameraCaptureUri=" + cameraCaptureUri
                + ", cameraCaptureFile=" + cameraCaptureFile + ", hasCameraOption=" + hasCameraOption + ")";
    }
}
