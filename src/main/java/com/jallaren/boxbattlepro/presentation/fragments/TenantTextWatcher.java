/*
 * Re-checks the tenant submit button on each text change by calling updateSubmitButton() from
 * onTextChanged. The before and after callbacks do nothing, so the button state follows the text
 * as it is typed.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import android.text.Editable;
import android.text.TextWatcher;



public final class TenantTextWatcher implements TextWatcher {

  public final TenantFragment fragment;

  public TenantTextWatcher(TenantFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.updateSubmitButton();
  }
}
