/*
 * A page list that adds pinch and double-tap zoom between 1 and 4, plus sideways panning while
 * zoomed. Zoom and horizontal shift live in zoomScale and offsetX. applyZoomToChildren pushes both
 * to the attached children, widening PdfPageContainerLayout children and shifting every child by
 * offsetX, and onChildAttachedToWindow does the same for rows as they attach. The listeners made
 * in the constructor receive this view. zoomAt clamps the zoom, keeps the focus point still and
 * posts a ZoomScrollTask with the new vertical scroll.
 */
package com.jallaren.boxbattlepro.presentation.views;

import app.gesture.PdfDoubleTapListener;
import app.gesture.PdfPinchZoomListener;
import app.gesture.ZoomScrollTask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class PdfPagesRecyclerView extends RecyclerView {
    public static final int INVALID_POINTER = 0;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /**
     * It is set to 1 in the constructor, and zoomAt keeps it within [1, 4].
     */
    public float zoomScale;

    /**
     * This is the horizontal shift applied to every child, in pixels. clampOffsetX keeps it
     * between width × (1 − zoom) and 0.
     */
    public float offsetX;
    /**
     * This is the X of the previous down or move event, used to turn each move into a pan
     * distance.
     */
    public float lastTouchX;
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 4.0f;

    public PdfPagesRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.scaleDetector = new ScaleGestureDetector(context, new PdfPinchZoomListener(this));
        this.gestureDetector = new GestureDetector(context, new PdfDoubleTapListener(this));
        this.zoomScale = 1.0f;
        setClickable(true);
    }

    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The list takes over the gesture from its children as soon as a second finger is down or
        // a pinch is running.
        return motionEvent.getPointerCount() > 1 || this.scaleDetector.isInProgress() || super.onInterceptTouchEvent(motionEvent);
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Both detectors see every event, before the list decides whether to consume it.
        this.gestureDetector.onTouchEvent(motionEvent);
        this.scaleDetector.onTouchEvent(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    // Horizontal panning while zoomed in.
                    if (this.zoomScale > 1.0f && !this.scaleDetector.isInProgress()) {
                        // If the finger moves from x 300 to 250, the offset drops by 50 and the
                        // pages shift left.
                        this.offsetX += motionEvent.getX() - this.lastTouchX;
                        clampOffsetX();
                        applyZoomToChildren();
                    }
                    // This is updated on every move, even at zoom 1 or during a pinch, so panning
                    // starts again without a jump.
                    this.lastTouchX = motionEvent.getX();
                }
            } else {
                performClick();
            }
        } else {
            this.lastTouchX = motionEvent.getX();
        }
        if ((this.scaleDetector.isInProgress() && motionEvent.getPointerCount() > 1) || super.onTouchEvent(motionEvent)) {
            return true;
        }
        // When zoomed, the event is kept even if the list did not use it, so sideways panning
        // continues.
        return this.zoomScale > 1.0f;
    }

    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes the allowed offset range, so the offset is clamped again and
        // reapplied.
        clampOffsetX();
        applyZoomToChildren();
    }

    // Changes the zoom while keeping the focus point (focusX, focusY) in place.
    public final void zoomAt(float zoom, float focusX, float focusY) {
        float oldZoom = this.zoomScale;
        float newZoom = (float) RangesKt.coerceIn(zoom, MIN_ZOOM, MAX_ZOOM);
        // Changes smaller than 0.001 are ignored, including requests that clamp back to the
        // current zoom.
        if (Math.abs(oldZoom - newZoom) >= 1.0E-3f) {
            float factor = newZoom / oldZoom;
            // The content point under focusY stays put: (scroll + focusY) × factor − focusY. With
            // scroll 1000, focusY 500 and zoom going from 1 to 2, this gives 2500.
            int newScrollY = MathKt.roundToInt(((((float) computeVerticalScrollOffset()) + focusY) * factor) - focusY);
            this.zoomScale = newZoom;
            // The same rule applies sideways: offset 0, focusX 400 and factor 2 give −400, so the
            // point under the finger stays under it.
            this.offsetX = focusX - ((focusX - this.offsetX) * factor);
            clampOffsetX();
            applyZoomToChildren();
            requestLayout();
            // The target scroll is handed to ZoomScrollTask and posted to run later, not during
            // this call.
            post(new ZoomScrollTask(newScrollY, this));
        }
    }

    public final void clampOffsetX() {
        // At zoom 2 on a view 1080 wide, the offset may go from −1080 to 0, which lets the right
        // edge of a page twice as wide reach the view's edge.
        this.offsetX = RangesKt.coerceIn(this.offsetX, ((float) getWidth()) * (MIN_ZOOM - this.zoomScale), 0.0f);
    }

    public final void applyZoomToChildren() {
        int childCount = getChildCount();
        int i = 0;
        while (i < childCount) {
            View child = getChildAt(i);
            PdfPageContainerLayout pageContainer = null;
            if (child instanceof PdfPageContainerLayout) {
                pageContainer = (PdfPageContainerLayout) child;
            }
            if (pageContainer != null) {
                pageContainer.setZoomScale(this.zoomScale);
            }
            // Every child is shifted, not only page containers.
            child.setTranslationX(this.offsetX);
            i++;
        }
    }

    @Override
    public final void onChildAttachedToWindow(View view) {
        PdfPageContainerLayout pageContainer = null;
        if (view instanceof PdfPageContainerLayout) {
            pageContainer = (PdfPageContainerLayout) view;
        }
        if (pageContainer != null) {
            pageContainer.setZoomScale(this.zoomScale);
        }
        // Rows that attach after a zoom change, such as rows scrolled into view, get the current
        // zoom and shift here.
        view.setTranslationX(this.offsetX);
    }
}
