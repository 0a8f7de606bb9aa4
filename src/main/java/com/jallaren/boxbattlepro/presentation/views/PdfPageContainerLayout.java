/*
 * A frame that widens its measured width by a zoom factor of at least 1. A parent can then show
 * its content wider than the space it offers, and each change of zoom asks for a new layout.
 */
package com.jallaren.boxbattlepro.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.math.MathKt;

public final class PdfPageContainerLayout extends FrameLayout {
    /**
     * It starts at 1, which means no widening.
     */
    public float zoomScale = 1.0f;

    public PdfPageContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public final float getZoomScale() {
        return this.zoomScale;
    }

    public final void setZoomScale(float zoom) {
        // Values below 1 are raised to 1. An unchanged value skips the relayout.
        if (zoom < 1.0f) {
            zoom = 1.0f;
        }
        if (this.zoomScale != zoom) {
            this.zoomScale = zoom;
            requestLayout();
        }
    }

    // Widens the width by the zoom factor (never below the given width) and measures exactly at it.
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (size > 0) {
            // At zoom 2.5, a width of 1080 becomes 2700.
            int zoomedWidth = MathKt.roundToInt(((float) size) * this.zoomScale);
            if (zoomedWidth < size) {
                zoomedWidth = size;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(zoomedWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            // This replaces the width that super recorded and keeps the height it measured.
            setMeasuredDimension(zoomedWidth, getMeasuredHeight());
            return;
        }
        // A width of zero is measured without any zoom.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
