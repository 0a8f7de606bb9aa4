package com.jallaren.boxbattlepro.presentation.fragments;

import android.view.View;



import app.connectivity.PdfPreviewViewModel;

/**
 * Kind 0 takes the same navigateUpOrFinish path as back press. Any other kind asks the view model to
 * load the document again.
 */
public final class PdfPreviewClickListener implements View.OnClickListener {

  public final PdfPreviewFragment fragment;

  public final int kind;

  public PdfPreviewClickListener(PdfPreviewFragment fragment, int kind) {
    this.kind = kind;

    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        fragment.navigateUpOrFinish();
        break;
      }
      default: {
        ((PdfPreviewViewModel) fragment.viewModel.getValue()).loadDocument();
        break;
      }
    }
  }
}
