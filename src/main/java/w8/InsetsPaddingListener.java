package w8;

import android.view.View;

import com.jallaren.boxbattlepro.presentation.fragments.PdfPreviewFragment;
import com.jallaren.boxbattlepro.presentation.fragments.TenantFragment;

import j0.Insets;

import pa.KProperty;

import r0.OnApplyWindowInsetsListener;
import r0.WindowInsetsCompat;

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
        Insets insets = p1.a.f(519);
        p0.setPadding(insets.a, insets.b, insets.c, insets.d);
        return p1;
      }
      default: {

        KProperty[] bindingProperties = PdfPreviewFragment.viewBindingProperties;
        Insets insets = p1.a.f(519);
        p0.setPadding(insets.a, insets.b, insets.c, insets.d);
        return p1;
      }
    }
  }
}
