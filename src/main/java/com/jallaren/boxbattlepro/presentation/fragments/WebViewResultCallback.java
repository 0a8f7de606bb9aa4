/*
 * Routes Activity Result API results for the web view screen into state held by the fragment's
 * WebViewPresenter. The permission-map and file-chooser paths act only when the handler still has
 * a pending web request or chooser, and otherwise drop the result. The file result path resolves
 * the chosen URIs, answers the page's callback and resets the session. The permission path
 * restarts that same pending chooser.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import app.webview.AttachedState;
import app.webview.ErrorMessageAction;
import app.webview.WebActionInvoker;
import app.webview.WebViewPresenter;

import com.jallaren.boxbattlepro.R;

import app.webclient.PermissionRequestHandler;
import app.webclient.WebViewHandlers;

import androidx.activity.result.ActivityResult;

import web.filechooser.FileChooserIntents;
import web.filechooser.FileChooserSession;
import web.filechooser.PendingFileChooser;
import web.filechooser.WebFileChooserLaunchPlan;

import kotlin.jvm.internal.Intrinsics;


import app.connectivity.MainViewModel;

import java.io.File;
import java.util.Map;

/**
 * Kind 0 forwards a single permission result to onNotificationPermissionResult. Kind 1 answers a pending
 * web permission request. Kind 2 delivers a file chooser result. Any other kind resumes the
 * pending file chooser after a permission result.
 */
public final class WebViewResultCallback implements androidx.activity.result.ActivityResultCallback {

  /**
   * Read on each result, so the presenter is looked up at delivery time rather than at
   * registration.
   */
  public final WebViewFragment fragment;

  public final int kind;

  public WebViewResultCallback(WebViewFragment fragment, int kind) {
    this.kind = kind;

    this.fragment = fragment;
  }

  @Override
  public final void onActivityResult(Object obj) {
    switch (kind) {
      case 0: {
        Boolean isGranted = (Boolean) obj;
        Intrinsics.checkNotNullParameter(isGranted, "isGranted");
        ((MainViewModel) fragment.viewModel.getValue()).onNotificationPermissionResult(isGranted);
        break;
      }
      case 1: {
        Map map = (Map) obj;
        Intrinsics.checkNotNullParameter(map, "it");
        WebViewPresenter presenter = fragment.getWebViewController();
        WebViewHandlers handlers = presenter.handlers;
        AttachedState attached = presenter.controller;
        // The context is null when the presenter is not attached, and it is still passed to
        // grantPermittedResources.
        Context context = attached != null ? attached.fragment.getContext() : null;
        handlers.getClass();
        PermissionRequestHandler permissionHandler = handlers.permissionRequestHandler;
        permissionHandler.getClass();
        PermissionRequest request = permissionHandler.pendingRequest;
        if (request != null) {
          // The pending request is cleared before it is answered, so a later result cannot answer
          // the same request a second time.
          permissionHandler.pendingRequest = null;
          if (!PermissionRequestHandler.grantPermittedResources(request, context)) {
            presenter.showToast(R.string.web_permissions_denied);
          }
        }
        break;
      }
      case 2: {

        // Stays true only for an OK result that yields at least one URI. Its negation goes to
        // reset as the second argument.
        boolean success = true;
        ActivityResult activityResult = (ActivityResult) obj;
        Intrinsics.checkNotNullParameter(activityResult, "result");
        WebViewPresenter presenter = fragment.getWebViewController();
        int resultCode = activityResult.getResultCode();

        Intent intent = activityResult.getData();
        FileChooserSession session = presenter.handlers.fileChooserHandler;
        PendingFileChooser pending = session.pendingChooser;
        if (pending != null) {
          WebChromeClient.FileChooserParams params = pending.params;
          Uri cameraCaptureUri = pending.cameraCaptureUri;
          Uri[] results = null;
          // A non-OK result skips resolution, leaving results null, so the page callback receives
          // null.
          if (resultCode == Activity.RESULT_OK) {
            // parseResult is tried only when params exist, and an empty array counts as no result.
            Uri[] fromSystem = (params == null || (results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)) == null || results.length == 0) ? null : results;

            Uri[] fromIntent;
            if (intent == null) {

              fromIntent = null;
            } else {
              Uri[] fromClip = null;
              ClipData clipData = intent.getClipData();
              // Collects every non-null item URI. For example, 3 clip items with one null URI give
              // 2 URIs, and if all are null the clip counts as absent.
              if (clipData != null && clipData.getItemCount() > 0) {
                java.util.List<Uri> urisFromClip = new java.util.ArrayList<Uri>(10);
                int i = 0;
                int count = clipData.getItemCount();
                while (i < count) {
                  Uri u = clipData.getItemAt(i).getUri();
                  if (u != null) {
                    urisFromClip.add(u);
                  }
                  ++i;
                }
                java.util.List<Uri> collected = urisFromClip;
                fromClip = collected.isEmpty() ? ((Uri[])null) : (Uri[]) collected.toArray(new Uri[0]);
              }

              // Falls back to the single data URI when the clip data gave nothing.
              if (fromClip == null) {
                Uri single = intent.getData();
                if (single != null) {
                  fromClip = new Uri[]{single};
                }
              }

              fromIntent = fromClip != null && fromClip.length != 0 ? fromClip : ((Uri[])null);
            }

            // Order of precedence: parseResult, then URIs from the intent, then the prepared
            // camera capture URI. For example, an OK camera result with no data intent resolves to
            // just the camera capture URI.
            results = fromSystem == null ? (fromIntent == null ? (cameraCaptureUri == null ? ((Uri[])null) : new Uri[]{cameraCaptureUri}) : fromIntent) : fromSystem;
          }

          // The page's callback is answered before the session is reset.
          pending.callback.onReceiveValue(results);
          if (resultCode != Activity.RESULT_OK || results == null) {
            success = false;
          }
          session.reset(false, !success);
        }
        break;
      }
      default: {

        Boolean isGranted = (Boolean) obj;
        Intrinsics.checkNotNullParameter(isGranted, "isGranted");
        WebViewPresenter presenter = fragment.getWebViewController();
        AttachedState attached = presenter.controller;
        // Nothing happens when the presenter is not attached or no chooser is pending.
        if (attached != null) {
          WebViewHandlers handlers = presenter.handlers;
          Context context = attached.fragment.requireContext();
          WebActionInvoker invoker = attached.activityLaunchers.launchFileChooser;
          ErrorMessageAction action = new ErrorMessageAction(presenter, 2);
          handlers.getClass();
          FileChooserSession session = handlers.fileChooserHandler;
          session.getClass();
          PendingFileChooser pending = session.pendingChooser;
          if (pending != null) {
            if (isGranted.booleanValue()) {
              // When granted, the chooser is started from the plan already stored in the pending
              // chooser.
              session.startChooser(invoker, action);
            } else {
              FileChooserIntents intentFactory = session.intentFactory;
              WebChromeClient.FileChooserParams params = pending.params;
              intentFactory.getClass();
              // When denied, a new launch plan is built with false as the last argument, and the
              // previously prepared camera file is deleted.
              WebFileChooserLaunchPlan launchPlan = FileChooserIntents.buildLaunchPlan(context, params, false);
              File preparedCameraFile = pending.cameraCaptureFile;
              if (preparedCameraFile != null) {
                preparedCameraFile.delete();
              }
              Uri preparedCameraUri = launchPlan.cameraCaptureUri;
              File preparedCameraFileNew = launchPlan.cameraCaptureFile;
              Intent preparedChooserIntentNew = launchPlan.chooserIntent;
              ValueCallback callback = pending.callback;
              WebChromeClient.FileChooserParams pendingParams = pending.params;
              // The replacement keeps the original web callback and params, so the eventual result
              // still reaches the same page callback. Only the camera URI, camera file and chooser
              // intent change.
              session.pendingChooser = new PendingFileChooser(callback, pendingParams, preparedCameraUri, preparedCameraFileNew, preparedChooserIntentNew);
              session.startChooser(invoker, action);
            }
          }
        }
        break;
      }
    }
  }
}
