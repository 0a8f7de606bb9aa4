/*
 * Pinch handler for the PDF page list. It multiplies the view's zoomScale by each step's scale
 * factor and zooms around the focus point. The parent is asked not to intercept touches when the
 * pinch begins, and that request is withdrawn when it ends.
 */
package app.gesture;

import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class PdfPinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	public final PdfPagesRecyclerView view;

	public PdfPinchZoomListener(PdfPagesRecyclerView view) {
		this.view = view;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		Intrinsics.checkNotNullParameter(detector, "detector");
		ViewParent parent = view.getParent();
		if (parent != null) {
			// This keeps a scrolling parent from taking over the touch stream mid-pinch.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		// Returning true lets the detector go on with the gesture.
		return true;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		Intrinsics.checkNotNullParameter(detector, "detector");
		// The factor is relative to the previous event, so steps compound: 1.5 × 1.1 gives 1.65.
		// No bounds are applied here.
		float zoomScaleNextValue = view.zoomScale * detector.getScaleFactor();
		view.zoomAt(zoomScaleNextValue, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		Intrinsics.checkNotNullParameter(detector, "detector");
		ViewParent parent = view.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}
}
