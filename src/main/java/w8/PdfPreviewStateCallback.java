package w8;

import com.airbnb.lottie.LottieAnimationView;
import com.jallaren.boxbattlepro.presentation.fragments.PdfPreviewFragment;
import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

import ja.Intrinsics;

import pa.KProperty;

import u9.Unit;

import v8.PdfPagesAdapter;

import y8.ErrorState;
import y8.LoadingState;
import y8.PdfPreviewState;
import y8.SuccessState;

import e.OnBackPressedCallback;

import c2.NoWhenBranchMatchedException;

import java.util.List;

/**
 * Kind 0 renders PdfPreviewState changes. Any other kind handles back press by calling
 * handleDeepLink. Both return Unit.
 */
public final class PdfPreviewStateCallback implements ia.l {

  public final PdfPreviewFragment fragment;

  public final int kind;

  public PdfPreviewStateCallback(PdfPreviewFragment fragment, int kind) {
    this.kind = kind;

    this.fragment = fragment;
  }

  @Override
  public final Object i(Object p0) {
    Unit unit = Unit.INSTANCE;
    switch (kind) {
      case 0: {
        PdfPreviewState state = (PdfPreviewState) p0;

        KProperty[] bindingProperties = PdfPreviewFragment.viewBindingProperties;
        Intrinsics.checkNotNullParameter(state, "state");
        // Loading resets zoom to 1 and horizontal offset to 0, so the next document opens
        // unzoomed. In these calls, visibility 8 is View.GONE and 0 is View.VISIBLE.
        if (state.equals(LoadingState.INSTANCE)) {
          PdfPagesRecyclerView pagesView = fragment.getBinding().rvPdfPages;
          pagesView.zoomScale = 1.0f;
          pagesView.offsetX = 0.0f;
          pagesView.applyZoomToChildren();
          pagesView.requestLayout();
          fragment.getBinding().rvPdfPages.setVisibility(8);
          fragment.getBinding().errorBlock.setVisibility(8);
          fragment.getBinding().loaderContainer.setVisibility(0);
          LottieAnimationView progress = fragment.getBinding().progress;
          progress.t.add(i2.h_2.PLAY_OPTION);
          progress.n.k();
        } else {
          // Pages are submitted only if pdfAdapter exists. When it is null, the list becomes
          // visible but its contents stay unchanged.
          if (state instanceof SuccessState) {
            List pages = ((SuccessState) state).pages;
            fragment.getBinding().progress.a();
            fragment.getBinding().loaderContainer.setVisibility(8);
            fragment.getBinding().errorBlock.setVisibility(8);
            fragment.getBinding().rvPdfPages.setVisibility(0);
            PdfPagesAdapter adapter = fragment.pdfAdapter;
            if (adapter != null) {
              adapter.submitPages(pages);
            }
          } else {

            // Any state other than loading, success or error throws NoWhenBranchMatchedException.
            if (!(state instanceof ErrorState)) {
              throw new NoWhenBranchMatchedException();
            } else {
              String message = ((ErrorState) state).message;
              fragment.getBinding().progress.a();
              fragment.getBinding().loaderContainer.setVisibility(8);
              fragment.getBinding().rvPdfPages.setVisibility(8);
              fragment.getBinding().errorBlock.setVisibility(0);
              fragment.getBinding().tvError.setText(message);
            }
          }
        }
        return unit;
      }
      default: {
        OnBackPressedCallback callback = (OnBackPressedCallback) p0;

        KProperty[] bindingProperties = PdfPreviewFragment.viewBindingProperties;
        Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
        fragment.handleDeepLink();
        return unit;
      }
    }
  }
}
