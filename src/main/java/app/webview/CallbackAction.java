package app.webview;

import android.webkit.WebView;

import app.webview2.FullscreenVideoHandler;
import app.webview2.WebViewHandlers;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jallaren.boxbattlepro.presentation.fragments.WebViewFragment;

import e.a0_2;

import j1.t0_2;
import j1.y_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * kind 0 is the back-press callback for the web view screen. Any other kind adds an observer to a
 * fragment's view lifecycle.
 */
public final class CallbackAction implements ia.l {

    public final int kind;
    public final Object target;
    public final j1.v_2 fragment;
    public final Object argument;

    public CallbackAction(Object target, j1.v_2 fragment, Object argument, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final Object i(Object obj) {
        switch (kind) {
        default: {
            u1.f_2 navigator = (u1.f_2) target;
            s1.h_2 entry = (s1.h_2) argument;
            androidx.lifecycle.w_2 owner = (androidx.lifecycle.w_2) obj;
            ArrayList pendingOps = navigator.g;
            j1.v_2 fragment = this.fragment;
            // Skip fragments that still have a pending operation
            boolean pending = false;
            if (pendingOps == null || !pendingOps.isEmpty()) {
                Iterator iterator = pendingOps.iterator();
                while (iterator.hasNext()) {
                    // One pending operation that refers to this fragment is enough to skip it.
                    if (ja.j_2.a(((u9.g_2) iterator.next()).g, fragment.E)) {
                        pending = true;
                        break;
                    }
                }
            }
            // The observer is added only for a non-null owner when no operation for this fragment
            // is pending.
            if (owner != null && !pending) {
                t0_2 viewLifecycleOwner = fragment.p();
                viewLifecycleOwner.g();
                androidx.lifecycle.y_2 lifecycle = viewLifecycleOwner.k;
                // The observer is added only once the view lifecycle has reached at least CREATED.
                if (lifecycle.d.compareTo(androidx.lifecycle.p_2.CREATED) >= 0) {
                    lifecycle.a((androidx.lifecycle.v_2) navigator.i.i(entry));
                }
            }
        }
        break;
        case 0: {
            WebViewPresenter webViewPresenter = (WebViewPresenter) target;
            j1.v_2 webViewFragment = (WebViewFragment) fragment;
            WebView webView = (WebView) argument;
            ja.j_2.e((a0_2) obj, "$this$addCallback");
            WebViewHandlers webViewHandlers = webViewPresenter.chromeCoordinator;
            y_2 host = webViewFragment.P();
            webViewHandlers.getClass();
            FullscreenVideoHandler fullscreenVideoHandler = webViewHandlers.fullscreenVideoHandler;
            fullscreenVideoHandler.getClass();
            // Back is handled in order: leave fullscreen video, then hide an open sheet, then go
            // back in the web view. Back on an open sheet never navigates.
            boolean customViewShowing = fullscreenVideoHandler.customViewShowing;
            // Back press: leave fullscreen video, hide the bottom sheet, go back in the web view, or finish
            if (!customViewShowing) {
                BottomSheetBehavior bottomSheetBehavior = webViewPresenter.bottomSheet;
                // A missing sheet, or one already in state 5, lets back go to the web view.
                if (bottomSheetBehavior == null || bottomSheetBehavior.N == 5) {
                    // When handleBack returns false, the host activity finishes.
                    if (!webViewPresenter.handleBack(webView)) {
                        webViewFragment.P().finish();
                    }
                } else if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.B(5);
                }
            } else {
                fullscreenVideoHandler.exitFullscreen(host);
            }
            return u9.m_2.a;
        }
    }
        return u9.m_2.a;
    }
}
