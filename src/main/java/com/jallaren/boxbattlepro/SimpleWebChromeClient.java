/*
 * The client holds each pending answer between the WebView's request and the activity's result.
 * The activity must later call selectFileCallback for FILE_CHOOSER_REQUEST results, and
 * handlePermissionRequestResult for PERMISSION_REQUEST results. Each one answers once and then
 * clears its field. The custom-view callback is held the same way until onHideCustomView.
 */
package com.jallaren.boxbattlepro;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * WebChromeClient of WebActivity: the page's file chooser (answered through the activity result),
 * camera and microphone requests (answered after permission request 101) and fullscreen video,
 * shown in videoLayout in place of nonVideoLayout.
 */
public class SimpleWebChromeClient extends WebChromeClient {
    public static final int FILE_CHOOSER_REQUEST = 100;
    public static final int PERMISSION_REQUEST = 101;

    private final Activity activity;
    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private ValueCallback<Uri[]> filePathCallback;
    private PermissionRequest permissionRequest;
    private CustomViewCallback customViewCallback;

    public SimpleWebChromeClient(Activity activity, View nonVideoLayout, ViewGroup videoLayout) {
        this.activity = activity;
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // The callback is stored before launching, so the activity-result path can answer it
        // through getFilePathCallback and selectFileCallback.
        filePathCallback = callback;
        ((App) activity.getApplication()).setIsWaitActivityResult(true);
        try {
            activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            App.Log("onShowFileChooser " + e.getMessage());
            // When no activity can handle the chooser intent, the callback is dropped and false is
            // returned, so the WebView does not wait on it.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    /** Answers the pending chooser with the chosen file, or with none when uri is null. */
    public void selectFileCallback(Uri uri) {
        // A pending chooser is required here. Clearing it afterwards means each chooser gets
        // exactly one answer.
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Video capture maps to CAMERA and audio capture to RECORD_AUDIO, and any other resource
        // adds nothing. A request for both asks for two permissions.
        List<String> permissions = new ArrayList<>();
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.CAMERA);
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        // The request is kept for handlePermissionRequestResult, and a newer request replaces one
        // that is still unanswered.
        permissionRequest = request;
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSION_REQUEST);
    }

    public void handlePermissionRequestResult(boolean granted) {
        if (permissionRequest == null) return;
        if (granted) {
            // A grant gives every resource the page asked for, not only the ones mapped to
            // permissions.
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
        // Clearing the request makes a second result return early at the null check above.
        permissionRequest = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page layout's size while the video covers it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // Hiding only acts when a custom view is shown, so a repeated call does nothing.
        if (customViewCallback == null) return;
        videoLayout.removeAllViews();
        videoLayout.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // The WebView is told the view is hidden only after the normal layout is restored.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
