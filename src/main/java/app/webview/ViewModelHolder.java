package app.webview;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.connectivity.MainViewModel;
import app.connectivity.VisibilityState;

/**
 * This holds a WebViewPresenter; the field name does not match its type.
 */
public final class ViewModelHolder extends BottomSheetBehavior.BottomSheetCallback {
    public final WebViewPresenter viewModel;

    public ViewModelHolder(WebViewPresenter viewModel) {
        this.viewModel = viewModel;
    }

    // A sheet the user hides stays hidden: the visibility state follows it.
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        MainViewModel session = viewModel.getViewModel();
        if (newState == BottomSheetBehavior.STATE_HIDDEN && session != null) {
            session.visibilityFlow.setValue(VisibilityState.HIDDEN);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
