/*
 * Checks the zoom limits of the PDF page list by building touch events by hand and feeding them
 * straight to onTouchEvent on a view laid out at 1000 by 2000. A shared clock moves 20 ms per
 * event, so pinch and tap sequences get increasing times. The tests then read the view's zoomScale
 * and offsetX.
 */
package com.jallaren.boxbattlepro.presentation.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pinch zoom and double tap on the PDF page list, through its touch handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfPagesZoomTest {
    private PdfPagesRecyclerView pages;
    private long time;

    @Before
    public void setUp() {
        pages = new PdfPagesRecyclerView(RuntimeEnvironment.getApplication(), null);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1000, 2000);
        time = SystemClock.uptimeMillis();
    }

    /**
     * Builds one event with a finger pointer for each x value, all at y 1000, with pointer ids
     * matching their index. Each event is stamped 20 ms after the previous one.
     */
    private void touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 1000;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        MotionEvent event = MotionEvent.obtain(time - 20, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        pages.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Both fingers stay centred on x 500 while their gap moves in ten equal steps from fromGap to
     * toGap. The second finger is pointer index 1 in the pointer-down and pointer-up actions.
     */
    private void pinch(float fromGap, float toGap) {
        touch(MotionEvent.ACTION_DOWN, 500 - fromGap / 2);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500 - fromGap / 2, 500 + fromGap / 2);
        for (int step = 1; step <= 10; step++) {
            float gap = fromGap + (toGap - fromGap) * step / 10;
            touch(MotionEvent.ACTION_MOVE, 500 - gap / 2, 500 + gap / 2);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500 - toGap / 2, 500 + toGap / 2);
        touch(MotionEvent.ACTION_UP, 500 - toGap / 2);
    }

    private void tap() {
        // The 80 ms pause plus the 20 ms of the down event puts 100 ms between one tap's release
        // and the next touch, close enough for two taps to count as a double tap.
        time += 80;
        touch(MotionEvent.ACTION_DOWN, 300);
        touch(MotionEvent.ACTION_UP, 300);
    }

    @Test
    public void pinchZoomsBetweenOneAndFourTimes() {
        // A ninefold spread asks for 9x and is held at 4x. Zooming about the centre x 500 gives an
        // offset of 500 − 500 × 4 = −1500.
        pinch(200, 1800);
        assertEquals(4.0f, pages.zoomScale, 0.001f);
        assertEquals(-1500.0f, pages.offsetX, 1.0f);
        // The reverse pinch asks for a ninth and is held at 1x, where the offset returns to 0.
        pinch(1800, 200);
        assertEquals(1.0f, pages.zoomScale, 0.001f);
        assertEquals(0.0f, pages.offsetX, 0.001f);
    }

    @Test
    public void doubleTapTogglesBetweenOneAndTwoTimes() {
        tap();
        tap();
        assertEquals(2.0f, pages.zoomScale, 0.001f);
        // A one-second pause keeps the next pair of taps from joining the earlier ones.
        time += 1000;
        tap();
        tap();
        assertEquals(1.0f, pages.zoomScale, 0.001f);
    }
}
