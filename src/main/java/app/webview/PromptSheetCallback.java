package app.webview;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.connectivity.MainViewModel;
import app.connectivity.VisibilityState;

/**
 * The notifications prompt's sheet: a sheet the user hides marks the prompt hidden.
 */
public final class PromptSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final WebViewPresenter presenter;

    public PromptSheetCallback(WebViewPresenter presenter) {
        this.presenter = presenter;
    }

    // A sheet the user hides stays hidden: the visibility state follows it.
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        MainViewModel viewModel = presenter.getViewModel();
        if (newState == BottomSheetBehavior.STATE_HIDDEN && viewModel != null) {
            viewModel.visibilityFlow.setValue(VisibilityState.HIDDEN);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
