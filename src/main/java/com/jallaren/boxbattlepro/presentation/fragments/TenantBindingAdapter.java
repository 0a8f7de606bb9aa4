/*
 * Builds a FragmentTenantBinding from the tenant layout's root view. It looks up six required
 * child views in a fixed order and stops at the first one that is missing. The two logos and
 * tilCode are only checked for presence, so the binding keeps the root plus the send button, the
 * code field and the about-app text.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jallaren.boxbattlepro.R;

import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentTenantBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TenantBindingAdapter extends FunctionReferenceImpl implements Function1 {
  // Shared instance that describes a one-argument reference to FragmentTenantBinding.bind, so it
  // can be passed wherever a View-to-binding function is expected.
  public static final TenantBindingAdapter BINDER = new TenantBindingAdapter(1, FragmentTenantBinding.class, "bind", "bind(Landroid/view/View;)Lcom/jallaren/boxbattlepro/databinding/FragmentTenantBinding;", 0);

  public TenantBindingAdapter(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }

  @Override
  public final Object invoke(Object p0) {
    View view = (View) p0;
    Intrinsics.checkNotNullParameter(view, "p0");
    // id always holds the view being checked, so the error names the first one missing. For
    // example, if etCode is absent, id is R.id.etCode when the chain falls through.
    int id = R.id.btnSendCode;
    MaterialButton btnSendCode = (MaterialButton) view.findViewById(R.id.btnSendCode);
    if (btnSendCode != null) {
      id = R.id.etCode;
      TextInputEditText etCode = (TextInputEditText) view.findViewById(R.id.etCode);
      if (etCode != null) {
        id = R.id.ivLogoSK;
        if ((ImageView) view.findViewById(R.id.ivLogoSK) != null) {
          id = R.id.ivLogoVovlekay;
          if ((ImageView) view.findViewById(R.id.ivLogoVovlekay) != null) {
            id = R.id.tilCode;
            if ((TextInputLayout) view.findViewById(R.id.tilCode) != null) {
              id = R.id.tvAboutApp;
              TextView tvAboutApp = (TextView) view.findViewById(R.id.tvAboutApp);
              if (tvAboutApp != null) {
                // The view passed in is cast to ConstraintLayout, so it must be the layout's root
                // and not a child.
                return new FragmentTenantBinding((ConstraintLayout) view, btnSendCode, etCode, tvAboutApp);
              }
            }
          }
        }
      }
    }
    // getResourceName gives the full package:type/name of the missing ID for the exception
    // message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
