package app.webview;

import android.os.Bundle;
import android.util.Log;

import com.jallaren.boxbattlepro.R;

import app.webdownload.WebDownloadFile;

/**
 * kind is fixed by the constructor used. 0 navigates to the PDF preview, and 1 marks the entries
 * of a navigator state after a fragment's view model is cleared.
 */
public final class FragmentNavigationAction implements ia.a_2 {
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
    public final Object a() {
        switch (kind) {
        case 1: {
            s1.l navigatorState = (s1.l) target;
            j1.v_2 fragment = (j1.v_2) argument;
            // Every entry in the list is passed to c, not just this fragment's. The log line
            // appears only when u1.f_2.n() is true.
            for (s1.h_2 entry : (Iterable<s1.h_2>) navigatorState.f.g.g()) {
                if (u1.f_2.n()) {
                    Log.v("FragmentNavigator", "Marking transition complete for entry " + entry + " due to fragment " + fragment + " viewmodel being cleared");
                }
                navigatorState.c(entry);
            }
            return u9.m_2.a;
        }
        default: {
            WebViewPresenter webViewPresenter = (WebViewPresenter) target;
            WebDownloadFile download = (WebDownloadFile) argument;
            AttachedState attachedState = webViewPresenter.controller;
            u9.m_2 unit = u9.m_2.a;
            // With no controller attached, nothing happens and unit is returned.
            if (attachedState != null) {
                s1.x_2 navController = z2.l.e(attachedState.fragment);
                s1.u_2 currentDestination = navController.b.f();
                // Only navigate to the PDF preview while the web view screen is shown
                if (currentDestination != null && currentDestination.h.a == R.id.webViewFragment) {
                    Object result;
                    try {
                        Bundle args = new Bundle();
                        args.putString("url", download.url);
                        args.putString("fileName", download.fileName);
                        args.putString("userAgent", download.userAgent);
                        navController.b(R.id.action_webViewFragment_to_pdfPreviewFragment, args, null);
                        result = unit;
                    }
                    catch (Throwable throwable) {
                        result = jb.d_2.b(throwable);
                    }
                    if (u9.i_2.a(result) != null) {
                        // On failure, the two flags set by WebDownloadListener before closing the
                        // overlay are cleared again, and a generic error toast is shown.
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

    /**
     * entry and navigator are not stored. Only navigatorState and fragment are used.
     */
    public FragmentNavigationAction(s1.h_2 entry, s1.l navigatorState, u1.f_2 navigator, j1.v_2 fragment) {
        super();
        kind = 1;
        target = navigatorState;
        argument = fragment;
    }
}
