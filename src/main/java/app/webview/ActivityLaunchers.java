/*
 * Value holder bundling four WebActionInvoker callbacks: notification permission, media
 * permissions, the file chooser and camera permission, so they can travel together (AttachedState
 * keeps one). equals, hashCode and toString use all four fields in declaration order. equals and
 * hashCode call methods on every field, so a null field makes them throw NullPointerException.
 */
package app.webview;

public final class ActivityLaunchers {
    public final WebActionInvoker requestNotificationsPermission;
    public final WebActionInvoker requestMediaPermissions;
    public final WebActionInvoker launchFileChooser;
    public final WebActionInvoker requestCameraPermission;

    public ActivityLaunchers(WebActionInvoker requestNotificationsPermission, WebActionInvoker requestMediaPermissions, WebActionInvoker launchFileChooser, WebActionInvoker requestCameraPermission) {
        this.requestNotificationsPermission = requestNotificationsPermission;
        this.requestMediaPermissions = requestMediaPermissions;
        this.launchFileChooser = launchFileChooser;
        this.requestCameraPermission = requestCameraPermission;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ActivityLaunchers) {
                ActivityLaunchers activityLaunchers = (ActivityLaunchers) obj;
                // Each invoker is compared with its own equals. Two instances are equal only when
                // every slot matches the same slot of the other.
                if (this.requestNotificationsPermission.equals(activityLaunchers.requestNotificationsPermission) && this.requestMediaPermissions.equals(activityLaunchers.requestMediaPermissions) && this.launchFileChooser.equals(activityLaunchers.launchFileChooser) && this.requestCameraPermission.equals(activityLaunchers.requestCameraPermission)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fields are folded left to right with multiplier 31 in int arithmetic, and overflow
        // wraps. Field hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return this.requestCameraPermission.hashCode() + ((this.launchFileChooser.hashCode() + ((this.requestMediaPermissions.hashCode() + (this.requestNotificationsPermission.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "ActivityLaunchers(requestNotificationsPermission=" + this.requestNotificationsPermission + ", requestMediaPermissions=" + this.requestMediaPermissions + ", launchFileChooser=" + this.launchFileChooser + ", requestCameraPermission=" + this.requestCameraPermission + ")";
    }
}
