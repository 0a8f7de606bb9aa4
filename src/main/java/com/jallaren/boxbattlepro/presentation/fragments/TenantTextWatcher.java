package com.jallaren.boxbattlepro.presentation.fragments;

import android.text.Editable;
import android.text.TextWatcher;


import kotlin.reflect.KProperty;

/**
 * Only onTextChanged acts: every edit re-evaluates the submit button. The before and after hooks
 * are left empty.
 */
public final class TenantTextWatcher implements TextWatcher {

  public final TenantFragment fragment;

  public TenantTextWatcher(TenantFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable p0) {
  }

  @Override
  public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

    KProperty[] bindingProperties = TenantFragment.viewBindingProperties;
    fragment.updateSubmitButton();
  }
}
