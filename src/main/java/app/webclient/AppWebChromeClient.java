/*
 * Routes the WebView's browser-chrome events to the helpers bundled in WebViewHandlers and
 * Launchers. Popup windows get a fresh WebView whose navigation is decided by PopupWebViewClient
 * against the main WebView. Fullscreen video is delegated to FullscreenChromeClient. Web camera
 * and microphone requests are mapped to Android permissions and either granted at once or parked
 * in PermissionRequestHandler.pendingRequest while the app asks for permission. File chooser
 * requests are stored as a PendingFileChooser in the shared FileChooserSession and launched
 * directly, or after a camera permission request when the plan offers capture.
 */
package app.webclient;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.webview.ErrorMessageAction;
import app.webview.WebActionInvoker;

import web.filechooser.FileChooserIntents;
import web.filechooser.FileChooserSession;
import web.filechooser.PendingFileChooser;
import web.filechooser.WebFileChooserLaunchPlan;
import web.navigation.WebNavigationCallbacks;

import java.util.Objects;

/**
 * WebChromeClient handling popup windows, permission requests, file choosers and fullscreen views.
 */
public final class AppWebChromeClient extends WebChromeClient {
    public final WebViewHandlers handlers;
    public final Context context;
    public final Launchers launchers;
    public final ErrorMessageAction onChooserLaunchFailure;
    public final WebView webView;
    public final WebNavigationCallbacks navigationCallbacks;
    public final FullscreenChromeClient fullscreenClient;

    public AppWebChromeClient(FullscreenChromeClient fullscreenClient,
                              WebViewHandlers handlers,
                              Context context,
                              Launchers launchers,
                              ErrorMessageAction onChooserLaunchFailure,
                              WebView webView,
                              WebNavigationCallbacks navigationCallbacks) {
        this.fullscreenClient = fullscreenClient;
        this.handlers = handlers;
        this.context = context;
        this.launchers = launchers;
        this.onChooserLaunchFailure = onChooserLaunchFailure;
        this.webView = webView;
        this.navigationCallbacks = navigationCallbacks;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning false without a WebViewTransport tells WebView that no window was created.
        // Otherwise the new WebView is handed back through the transport, and sendToTarget
        // delivers it.
        Object obj = resultMsg != null ? resultMsg.obj : null;
        WebView.WebViewTransport transport = obj instanceof WebView.WebViewTransport ? (WebView.WebViewTransport) obj : null;
        if (transport == null) return false;
        // The popup WebView is built from the stored context and is not attached to any layout
        // here. Its client receives the main webView, not the popup, so navigation decisions use
        // the main page's state.
        android.webkit.WebView popupWebView = new android.webkit.WebView(this.context);
        popupWebView.setWebViewClient(new PopupWebViewClient(handlers, this.webView, this.navigationCallbacks));
        transport.setWebView(popupWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        fullscreenClient.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        fullscreenClient.onHideCustomView();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        PermissionRequestHandler permissionHandler = handlers.permissionRequestHandler;
        WebActionInvoker onPermissions = launchers.requestMediaPermissions;
        // A null request is ignored without a deny, since there is nothing to answer.
        if (request == null) return;
        String[] webPermissions = request.getResources();
        java.util.List<String> mappedPermissions = new java.util.ArrayList<String>();
        // Only VIDEO_CAPTURE and AUDIO_CAPTURE map to Android permissions (CAMERA and
        // RECORD_AUDIO); any other resource is dropped here.
        for (String webPermission : webPermissions) {
            String mapped = null;
            if (Objects.equals(webPermission, "android.webkit.resource.VIDEO_CAPTURE")) mapped = "android.permission.CAMERA";
            else if (Objects.equals(webPermission, "android.webkit.resource.AUDIO_CAPTURE")) mapped = "android.permission.RECORD_AUDIO";
            if (mapped != null) mappedPermissions.add(mapped);
        }
        // LinkedHashSet removes duplicates but keeps first-seen order, so a repeated VIDEO_CAPTURE
        // yields a single CAMERA entry.
        java.util.List<String> deduped = new java.util.ArrayList<String>(new java.util.LinkedHashSet<String>(mappedPermissions));
        // A request containing no mappable resource is denied outright.
        if (deduped.isEmpty()) { request.deny(); return; }
        java.util.List<String> missing = new java.util.ArrayList<String>();
        for (String perm : deduped) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, perm) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        // When every mapped permission is already held, the request is answered now. For example,
        // resources [VIDEO_CAPTURE, AUDIO_CAPTURE] with both permissions held are both granted,
        // and nothing is stored.
        if (missing.isEmpty()) { PermissionRequestHandler.grantPermittedResources(request, this.context); return; }
        // Only one web request can wait at a time. An older pending request is denied and
        // replaced, and the field is cleared first so it never points at an already-denied
        // request.
        PermissionRequest previousRequest = permissionHandler.pendingRequest;
        permissionHandler.pendingRequest = null;
        if (previousRequest != null) previousRequest.deny();
        permissionHandler.pendingRequest = request;
        // Only the missing permissions are requested. With camera held but microphone not, this
        // passes ["android.permission.RECORD_AUDIO"].
        onPermissions.invoke(missing.toArray(new String[0]));
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        PermissionRequestHandler permissionHandler = handlers.permissionRequestHandler;
        // Clears the slot only if the canceled request is the one being held, so a newer pending
        // request is not lost.
        if (Objects.equals(permissionHandler.pendingRequest, request)) permissionHandler.pendingRequest = null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                       ValueCallback<Uri[]> callback,
                                       WebChromeClient.FileChooserParams params) {
        FileChooserSession chooserSession = handlers.fileChooserHandler;
        WebActionInvoker onPermission = launchers.requestCameraPermission;
        WebActionInvoker onLaunch = launchers.launchFileChooser;
        // Returning false with no callback tells WebView the chooser was not handled; returning
        // true below commits to answering through the callback.
        if (callback == null) return false;
        // The session is reset before the new pending chooser is stored, so a new chooser request
        // replaces whatever the session held before.
        chooserSession.reset(true, true);
        WebFileChooserLaunchPlan plan = FileChooserIntents.buildLaunchPlan(this.context, params, true);
        // The capture Uri and file from the plan are kept with the callback so a later result can
        // be matched to this request.
        chooserSession.pendingChooser = new PendingFileChooser(callback, params, plan.cameraCaptureUri, plan.cameraCaptureFile, plan.chooserIntent);
        // When the plan includes a camera option and CAMERA is not held, only the permission
        // request is fired. The chooser stays in pendingChooser, unstarted.
        if (plan.hasCameraOption && androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            onPermission.invoke("android.permission.CAMERA");
            return true;
        }
        chooserSession.startChooser(onLaunch, this.onChooserLaunchFailure);
        return true;
    }
}
