/*
 * Kotlin Function1 used as the body of an OnBackPressedCallback. Kind 0 decides what a back press
 * does on the web view screen, and every other kind does nothing. target, fragment and argument
 * are cast per kind, so for kind 0 they must be the WebViewPresenter, the WebViewFragment and the
 * WebView. The result is always Unit.INSTANCE.
 */
package app.webview;

import android.webkit.WebView;

import app.webclient.FullscreenVideoHandler;
import app.webclient.WebViewHandlers;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jallaren.boxbattlepro.presentation.fragments.WebViewFragment;

import androidx.activity.OnBackPressedCallback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackAction implements Function1 {

    public final int kind;
    public final Object target;
    public final Fragment fragment;
    public final Object argument;

    public CallbackAction(Object target, Fragment fragment, Object argument, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
        default: {
        }
        break;
        case 0: {
            WebViewPresenter webViewPresenter = (WebViewPresenter) target;
            Fragment webViewFragment = (WebViewFragment) fragment;
            WebView webView = (WebView) argument;
            // The callback receiver must be non-null. checkNotNullParameter throws otherwise,
            // before any state is read.
            Intrinsics.checkNotNullParameter((OnBackPressedCallback) obj, "$this$addCallback");
            WebViewHandlers webViewHandlers = webViewPresenter.handlers;
            // requireActivity is called here even when no fullscreen view is showing. The fragment
            // must therefore be attached to an activity for every back press handled here.
            FragmentActivity host = webViewFragment.requireActivity();
            webViewHandlers.getClass();
            FullscreenVideoHandler fullscreenVideoHandler = webViewHandlers.fullscreenVideoHandler;
            fullscreenVideoHandler.getClass();
            boolean customViewShowing = fullscreenVideoHandler.customViewShowing;
            // Back press: leave fullscreen video, hide the bottom sheet, go back in the web view, or finish
            if (!customViewShowing) {
                BottomSheetBehavior bottomSheetBehavior = webViewPresenter.bottomSheet;
                // A missing sheet counts as hidden. Only then does the press reach the web view,
                // and when handleBack returns false the activity finishes.
                if (bottomSheetBehavior == null || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    if (!webViewPresenter.handleBack(webView)) {
                        webViewFragment.requireActivity().finish();
                    }
                } else if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            } else {
                fullscreenVideoHandler.exitFullscreen(host);
            }
            return Unit.INSTANCE;
        }
    }
        return Unit.INSTANCE;
    }
}
