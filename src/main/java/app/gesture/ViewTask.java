/*
 * Runnable that acts on target according to kind, using the int argument. Kind 0 scrolls a PDF
 * page list to an absolute vertical offset and reapplies zoom. Kind 1 passes the int to g on an
 * i0.b_2. Any other kind calls t on a side sheet with its current view and the int.
 */
package app.gesture;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

public final class ViewTask implements Runnable {
	public final int kind;
	public final Object target;
	public final int argument;

	/**
	 * The first int is stored as argument, not kind.
	 */
	public ViewTask(int layer, int kind, Object object) {
		this.kind = kind;
		this.target = object;
		this.argument = layer;
	}

	@Override
	public final void run() {
		int action = kind;
		Object target = this.target;
		int argument = this.argument;
		switch (action) {
			case 0:
				PdfPagesRecyclerView recyclerView = (PdfPagesRecyclerView) target;
				// scrollBy is relative, so the difference is used: a target of 500 with a current
				// offset of 320 scrolls by 180.
				int translate = argument - recyclerView.computeVerticalScrollOffset();
				recyclerView.scrollBy(0, translate);
				recyclerView.applyZoomToChildren();
				return;
			case 1:
				((i0.b_2) target).g(argument);
				return;
			default:
				SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
				// get() can return null, and then nothing happens.
				View view = (View) sideSheetBehavior.p.get();
				if (view != null) {
					sideSheetBehavior.t(view, argument, false);
				}
				return;
		}
	}
}
