/*
 * Groups a camera capture intent with the content URI it writes the photo to and the temp file
 * behind that URI, so FileChooserIntents.buildLaunchPlan can add the intent to the chooser and
 * pass the URI and file on to its caller. Instances have value semantics: equals compares all
 * three fields with Kotlin's null-safe Intrinsics.areEqual.
 */
package web.filechooser;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class CameraIntentData {
    /**
     * An ACTION_IMAGE_CAPTURE intent whose EXTRA_OUTPUT is outputUri, so the camera writes into
     * outputFile.
     */
    public final Intent intent;
    public final Uri outputUri;
    public final File outputFile;

    public CameraIntentData(Intent intent, Uri outputUri, File outputFile) {
        this.intent = intent;
        this.outputUri = outputUri;
        this.outputFile = outputFile;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraIntentData)) {
            return false;
        }
        CameraIntentData other = (CameraIntentData) o;
        if (!Intrinsics.areEqual(intent, other.intent)) {
            return false;
        }
        if (!Intrinsics.areEqual(outputUri, other.outputUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(outputFile, other.outputFile)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Reads every field directly, so hashing needs all three non-null; buildCameraIntentData
        // always supplies all three.
        int result = intent.hashCode() * 31;
        result = (outputUri.hashCode() + result) * 31;
        return outputFile.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "CameraIntentData(intent=" + intent + ", outputUri=" + outputUri + ", outputFile=" + outputFile + ")";
    }
}
