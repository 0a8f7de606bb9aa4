/*
 * One click listener class for the bottom sheet buttons, with kind picking the action. Kind 0 logs
 * out through the presenter, kind 1 restarts the presenter's flow on the attached WebView, and any
 * other value hides the sheet.
 */
package app.webview;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int kind;

    public final WebViewPresenter presenter;

    public BottomSheetClickListener(WebViewPresenter webViewPresenter, int kind) {
        super();
        this.kind = kind;
        presenter = webViewPresenter;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        default: {
            BottomSheetBehavior bottomSheetBehavior = presenter.bottomSheet;
            if (bottomSheetBehavior != null) {
                // 5 is the hidden state of the bottom sheet
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
        break;
        case 1: {
            WebViewPresenter webViewPresenter = presenter;
            // The WebView is read through requireController, so this kind depends on the presenter
            // having a controller when the button is clicked.
            webViewPresenter.handleFlow(webViewPresenter.requireController().webView);
        }
        break;
        case 0: {
            presenter.logout();
        }
    }
    }
}
