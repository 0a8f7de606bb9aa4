/*
 * Drives the PDF preview screen from the fragment's state stream, or handles back press, depending
 * on kind. For states it keeps exactly one of three areas visible, the loader, the page list or
 * the error block, and starts or stops the progress animation to match. Every call returns Unit,
 * so it can be passed wherever a Kotlin one-argument function is expected.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import android.view.View;
import com.airbnb.lottie.LottieAnimationView;
import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

import kotlin.jvm.internal.Intrinsics;


import kotlin.Unit;

import adapters.PdfPageAdapter;

import app.state.PdfError;
import app.state.PdfLoading;
import app.state.PdfPreviewState;
import app.state.PdfSuccess;

import androidx.activity.OnBackPressedCallback;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Kind 0 renders PdfPreviewState changes. Any other kind handles back press by calling
 * navigateUpOrFinish. Both return Unit.
 */
public final class PdfPreviewStateCallback implements Function1 {

  /**
   * Screen being updated. Each call reads fragment.getBinding() again instead of caching a
   * binding.
   */
  public final PdfPreviewFragment fragment;

  public final int kind;

  public PdfPreviewStateCallback(PdfPreviewFragment fragment, int kind) {
    this.kind = kind;

    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object p0) {
    Unit unit = Unit.INSTANCE;
    switch (kind) {
      case 0: {
        PdfPreviewState state = (PdfPreviewState) p0;
        Intrinsics.checkNotNullParameter(state, "state");
        // Loading resets zoom to 1.0 and horizontal offset to 0 before hiding the list, so a
        // reloaded document starts unzoomed. applyZoomToChildren and requestLayout push that reset
        // to the page views.
        if (state.equals(PdfLoading.INSTANCE)) {
          PdfPagesRecyclerView pagesView = fragment.getBinding().rvPdfPages;
          pagesView.zoomScale = 1.0f;
          pagesView.offsetX = 0.0f;
          pagesView.applyZoomToChildren();
          pagesView.requestLayout();
          fragment.getBinding().rvPdfPages.setVisibility(View.GONE);
          fragment.getBinding().errorBlock.setVisibility(View.GONE);
          fragment.getBinding().loaderContainer.setVisibility(View.VISIBLE);
          LottieAnimationView progress = fragment.getBinding().progress;
          progress.playAnimation();
        } else {
          // Success stops the animation and shows the list. Pages are handed over only when
          // pdfAdapter is set, so with no adapter the list is shown but gets nothing.
          if (state instanceof PdfSuccess) {
            List pages = ((PdfSuccess) state).pages;
            fragment.getBinding().progress.cancelAnimation();
            fragment.getBinding().loaderContainer.setVisibility(View.GONE);
            fragment.getBinding().errorBlock.setVisibility(View.GONE);
            fragment.getBinding().rvPdfPages.setVisibility(View.VISIBLE);
            PdfPageAdapter adapter = fragment.pdfAdapter;
            if (adapter != null) {
              adapter.submitPages(pages);
            }
          } else {

            // A state other than loading, success or error throws NoWhenBranchMatchedException,
            // matching an exhaustive Kotlin when.
            if (!(state instanceof PdfError)) {
              throw new NoWhenBranchMatchedException();
            } else {
              String message = ((PdfError) state).message;
              fragment.getBinding().progress.cancelAnimation();
              fragment.getBinding().loaderContainer.setVisibility(View.GONE);
              fragment.getBinding().rvPdfPages.setVisibility(View.GONE);
              fragment.getBinding().errorBlock.setVisibility(View.VISIBLE);
              // The error state's own message is shown as is in tvError.
              fragment.getBinding().tvError.setText(message);
            }
          }
        }
        return unit;
      }
      // Back-press role: the callback argument is only null-checked, and every back press
      // navigates up or finishes.
      default: {
        OnBackPressedCallback callback = (OnBackPressedCallback) p0;
        Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
        fragment.navigateUpOrFinish();
        return unit;
      }
    }
  }
}
