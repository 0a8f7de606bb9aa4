package com.jallaren.boxbattlepro.presentation.fragments;

import android.view.View;


import androidx.core.graphics.Insets;

import kotlin.reflect.KProperty;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Both kinds behave the same. They differ only in which fragment's binding properties they read.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

  public final int kind;

  public InsetsPaddingListener(int kind) {
    this.kind = kind;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View p0, WindowInsetsCompat p1) {
    switch (kind) {
      case 0: {

        KProperty[] bindingProperties = TenantFragment.viewBindingProperties;
        // Replaces all four paddings with the insets selected by mask 519. The insets are returned
        // unconsumed, so children still receive them.
        Insets insets = p1.getInsets(WindowInsetsCompat.Type.systemBars());
        p0.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return p1;
      }
      default: {

        KProperty[] bindingProperties = PdfPreviewFragment.viewBindingProperties;
        Insets insets = p1.getInsets(WindowInsetsCompat.Type.systemBars());
        p0.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return p1;
      }
    }
  }
}
