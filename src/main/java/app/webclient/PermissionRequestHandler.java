/*
 * Holds the one web permission request waiting for an Android permission result, and answers a
 * request from the permissions currently held.
 */
package app.webclient;

import android.content.Context;
import android.webkit.PermissionRequest;

import java.util.Objects;

/**
 * Stores a WebView PermissionRequest while app permissions are requested.
 */
public class PermissionRequestHandler {
    /**
     * At most one request waits here. AppWebChromeClient denies an older one before storing a new
     * one, and clears it on cancel.
     */
    public PermissionRequest pendingRequest;

    /**
     * Grants each resource whose mapped permission is held and drops the rest. For example,
     * [VIDEO_CAPTURE, AUDIO_CAPTURE] with only CAMERA held grants just VIDEO_CAPTURE and returns
     * true.
     */
    public static boolean grantPermittedResources(PermissionRequest request, Context context) {
        // A null context returns false without answering the request.
        if (context == null) return false;
        String[] resources = request.getResources();
        java.util.List<String> granted = new java.util.ArrayList<String>();
        for (String webPermission : resources) {
            String androidPermission = null;
            if (Objects.equals(webPermission, "android.webkit.resource.VIDEO_CAPTURE")) androidPermission = "android.permission.CAMERA";
            else if (Objects.equals(webPermission, "android.webkit.resource.AUDIO_CAPTURE")) androidPermission = "android.permission.RECORD_AUDIO";
            if (androidPermission != null && androidx.core.content.ContextCompat.checkSelfPermission(context, androidPermission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                granted.add(webPermission);
            }
        }
        String[] result = granted.toArray(new String[0]);
        // If no resource qualifies, the request is denied and false is returned.
        if (result.length == 0) { request.deny(); return false; }
        request.grant(result);
        return true;
    }
}
