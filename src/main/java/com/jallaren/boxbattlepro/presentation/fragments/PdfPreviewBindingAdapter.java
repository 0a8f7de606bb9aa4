/*
 * Turns an inflated PDF preview root view into a FragmentPdfPreviewBinding as a Kotlin function
 * reference. invoke looks up seven child views by id in a fixed order. It either returns a binding
 * that holds the root and all seven, or throws NullPointerException naming the first id it did not
 * find. No state is kept between calls, so BINDER can bind any number of views.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

import databinding.FragmentPdfPreviewBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds the root view of the PDF preview layout into FragmentPdfPreviewBinding. BINDER is the
 * single shared instance.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PdfPreviewBindingAdapter extends FunctionReferenceImpl implements Function1 {
  // These arguments only describe the referenced function to FunctionReferenceImpl: one View
  // parameter, returning the binding. The lookup itself happens in invoke.
  public static final PdfPreviewBindingAdapter BINDER = new PdfPreviewBindingAdapter(1, FragmentPdfPreviewBinding.class, "bind", "bind(Landroid/view/View;)Lcom/jallaren/boxbattlepro/databinding/FragmentPdfPreviewBinding;", 0);

  public PdfPreviewBindingAdapter(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }

  @Override
  public final Object invoke(Object p0) {
    // A non-View argument throws ClassCastException here. A null passes the cast and is rejected
    // by the check below under the name p0.
    View view = (View) p0;
    Intrinsics.checkNotNullParameter(view, "p0");
    // The id is updated before each lookup, and the lookups stop at the first view that is
    // missing. The exception below therefore names that view's resource.
    int id = R.id.btnClose;
    // Each found view is cast to its expected widget type, so a view with the right id but another
    // class throws ClassCastException, not the missing-view error.
    AppCompatImageButton btnClose = (AppCompatImageButton) view.findViewById(R.id.btnClose);
    if (btnClose != null) {
      id = R.id.btnRetry;
      MaterialButton btnRetry = (MaterialButton) view.findViewById(R.id.btnRetry);
      if (btnRetry != null) {
        id = R.id.errorBlock;
        LinearLayout errorBlock = (LinearLayout) view.findViewById(R.id.errorBlock);
        if (errorBlock != null) {
          id = R.id.loaderContainer;
          LinearLayout loaderContainer = (LinearLayout) view.findViewById(R.id.loaderContainer);
          if (loaderContainer != null) {
            id = R.id.progress;
            LottieAnimationView progress = (LottieAnimationView) view.findViewById(R.id.progress);
            if (progress != null) {
              id = R.id.rvPdfPages;
              PdfPagesRecyclerView rvPdfPages = (PdfPagesRecyclerView) view.findViewById(R.id.rvPdfPages);
              if (rvPdfPages != null) {
                id = R.id.tvError;
                TextView tvError = (TextView) view.findViewById(R.id.tvError);
                if (tvError != null) {
                  // The root is cast to ConstraintLayout, so a layout with a different root type
                  // throws ClassCastException.
                  return new FragmentPdfPreviewBinding((ConstraintLayout) view, btnClose, btnRetry, errorBlock, loaderContainer, progress, rvPdfPages, tvError);
                }
              }
            }
          }
        }
      }
    }
    // Example: if btnClose and btnRetry are found but errorBlock is not, id still holds
    // R.id.errorBlock here, and the message ends with that entry's full resource name.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
