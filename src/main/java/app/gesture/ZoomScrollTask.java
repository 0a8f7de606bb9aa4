package app.gesture;

import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

/**
 * Posted by PdfPagesRecyclerView.zoomAt: scrolls to the vertical offset that keeps the zoom's focus
 * in place and re-applies the zoom to the pages. This is the app branch (kind 0) of ViewTask, whose
 * other branches are Material and AndroidX internals (README).
 */
public final class ZoomScrollTask implements Runnable {
    public final PdfPagesRecyclerView recyclerView;
    public final int targetOffset;

    public ZoomScrollTask(int targetOffset, PdfPagesRecyclerView recyclerView) {
        this.targetOffset = targetOffset;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        // scrollBy takes a delta, so the absolute offset is turned into a relative move. For
        // example, 500 - 320 gives a scroll of 180.
        recyclerView.scrollBy(0, targetOffset - recyclerView.computeVerticalScrollOffset());
        recyclerView.applyZoomToChildren();
    }
}
