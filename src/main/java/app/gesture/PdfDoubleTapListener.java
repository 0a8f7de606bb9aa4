/*
 * Double-tap handler for the PDF page list that toggles zoom between 1x and 2x around the tap
 * point.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class PdfDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	public final PdfPagesRecyclerView view;


	public PdfDoubleTapListener(PdfPagesRecyclerView view) {
		this.view = view;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		Intrinsics.checkNotNullParameter(event, "event");
		// Any scale above 1 returns to 1. A scale at or below 1, for example 0.8, goes to 2.
		boolean isZoomedIn = view.zoomScale > 1.0F;
		float targetZoom = isZoomedIn ? 1.0F
				: 2.0F;
		view.zoomAt(targetZoom, event.getX(), event.getY());
		// Returning true marks the double tap as consumed.
		return true;
	}
}
