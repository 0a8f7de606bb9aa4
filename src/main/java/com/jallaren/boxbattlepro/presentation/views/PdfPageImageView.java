/*
 * An image view that takes the full width it is offered and picks a height that keeps the
 * drawable's aspect ratio, drawing the image fitted and centred.
 */
package com.jallaren.boxbattlepro.presentation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.math.MathKt;

public final class PdfPageImageView extends AppCompatImageView {
    public PdfPageImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    // Keeps the drawable's aspect ratio at the full available width.
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // With no drawable, no positive width or no positive intrinsic width, the normal image
        // view measure runs. This also avoids dividing by zero.
        if (drawable == null || size <= 0 || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A width of 1000 with a 600×800 drawable gives 1000 × 800 / 600 ≈ 1333.
        int height = MathKt.roundToInt((((float) size) * ((float) drawable.getIntrinsicHeight())) / ((float) drawable.getIntrinsicWidth()));
        // The height spec is ignored here, and the height is at least 1 even for a drawable with
        // zero intrinsic height.
        setMeasuredDimension(size, height < 1 ? 1 : height);
    }
}
