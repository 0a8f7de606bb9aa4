/*
 * Deferred navigation from the web view screen to the PDF preview, run as a Function0 that
 * WebDownloadListener hands to the presenter's closeOverlay. The only constructor shown sets kind
 * 0. That kind reads the presenter's current AttachedState. If the navigation graph is still on
 * the web view destination, it navigates and passes the download's url, fileName and userAgent as
 * arguments. It returns Unit.INSTANCE even when nothing happens.
 */
package app.webview;

import android.os.Bundle;
import android.util.Log;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.jallaren.boxbattlepro.R;

import app.webdownload.WebDownloadFile;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FragmentNavigationAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public FragmentNavigationAction(WebViewPresenter webViewPresenter, WebDownloadFile webDownloadFile) {
        super();
        kind = 0;
        target = webViewPresenter;
        argument = webDownloadFile;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 1: {
            return Unit.INSTANCE;
        }
        default: {
            WebViewPresenter webViewPresenter = (WebViewPresenter) target;
            WebDownloadFile download = (WebDownloadFile) argument;
            AttachedState attachedState = webViewPresenter.controller;
            Unit unit = Unit.INSTANCE;
            // A null controller means the presenter is detached. In that case no navigation runs,
            // and the presenter flags keep the values WebDownloadListener set.
            if (attachedState != null) {
                NavController navController = NavHostFragment.findNavController(attachedState.fragment);
                NavDestination currentDestination = navController.getCurrentDestination();
                // Only navigate to the PDF preview while the web view screen is shown
                if (currentDestination != null && currentDestination.getId() == R.id.webViewFragment) {
                    Object result;
                    try {
                        Bundle args = new Bundle();
                        args.putString("url", download.url);
                        args.putString("fileName", download.fileName);
                        args.putString("userAgent", download.userAgent);
                        navController.navigate(R.id.action_webViewFragment_to_pdfPreviewFragment, args, null);
                        result = unit;
                    }
                    catch (Throwable throwable) {
                        result = ResultKt.createFailure(throwable);
                    }
                    if (result instanceof Result.Failure) {
                        // Undoes the true values WebDownloadListener set before closeOverlay, so
                        // the presenter does not stay pending after a failed navigation.
                        webViewPresenter.pendingLoad = false;
                        webViewPresenter.isDetaching = false;
                        webViewPresenter.showToast(R.string.web_error_generic);
                    }
                }
            }
            return unit;
        }
        }
    }
}
