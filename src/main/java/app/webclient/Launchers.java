/*
 * Holds the three actions that AppWebChromeClient fires when it needs app permissions or must open
 * the file chooser.
 */
package app.webclient;

import app.webview.WebActionInvoker;

public final class Launchers {
    /**
     * Invoked with only the missing Android permissions for a web camera or microphone request.
     */
    public final WebActionInvoker requestMediaPermissions;
    /**
     * Passed to FileChooserSession.startChooser to open the chooser.
     */
    public final WebActionInvoker launchFileChooser;
    /**
     * Invoked with "android.permission.CAMERA" before a chooser with a capture option.
     */
    public final WebActionInvoker requestCameraPermission;

    public Launchers(WebActionInvoker requestMediaPermissions,
                     WebActionInvoker launchFileChooser,
                     WebActionInvoker requestCameraPermission) {
        this.requestMediaPermissions = requestMediaPermissions;
        this.launchFileChooser = launchFileChooser;
        this.requestCameraPermission = requestCameraPermission;
    }

    /**
     * Value equality over all three actions. Each field must be non-null, or equals throws a
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Launchers)) return false;
        Launchers that = (Launchers) obj;
        return requestMediaPermissions.equals(that.requestMediaPermissions)
                && launchFileChooser.equals(that.launchFileChooser)
                && requestCameraPermission.equals(that.requestCameraPermission);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination, in field order, consistent with equals.
        int result = requestMediaPermissions.hashCode();
        result = 31 * result + launchFileChooser.hashCode();
        result = 31 * result + requestCameraPermission.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Launchers(requestMediaPermissions=" + requestMediaPermissions
                + ", launchFileChooser=" + launchFileChooser
                + ", requestCameraPermission=" + requestCameraPermission + ")";
    }
}
