package com.jallaren.boxbattlepro.presentation.fragments;

import android.view.View;


import androidx.core.graphics.Insets;


import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Both kinds behave the same.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

  public final int kind;

  public InsetsPaddingListener(int kind) {
    this.kind = kind;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
    switch (kind) {
      case 0: {
        // Replaces all four paddings with the system bars' insets. The insets are returned
        // unconsumed, so children still receive them.
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsets;
      }
      default: {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsets;
      }
    }
  }
}
