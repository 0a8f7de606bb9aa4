/*
 * Wraps a view's existing touch listener so that each ACTION_UP is logged as a click on the target
 * view within its parent. The event is then passed on to the wrapped listener, whose return value
 * becomes this listener's result.
 */
package app.tasks;

import android.view.MotionEvent;
import android.view.View;

import app.checks.NullChecks;
import app.viewevents.EventLogger;
import app.viewevents.ListenerUtils;

import java.lang.ref.WeakReference;

public final class ClickLoggingListener implements View.OnTouchListener {

    public final EventLogger eventLogger;
    /**
     * Both views are held weakly so this listener doesn't keep them alive; once either is
     * collected, clicks stop being logged.
     */
    public final WeakReference parentRef;
    public final WeakReference targetRef;

    public final View.OnTouchListener originalListener;
    public final boolean enabled;

    public ClickLoggingListener(EventLogger eventLogger, View parentView, View targetView) {
        this.eventLogger = eventLogger;
        this.targetRef = new WeakReference(targetView);
        this.parentRef = new WeakReference(parentView);
        // Captured once at construction; a listener set on the target later is not seen here.
        this.originalListener = ListenerUtils.getTouchListener(targetView);
        this.enabled = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(motionEvent, "motionEvent");
        View parentView = (View) this.parentRef.get();
        View targetView = (View) this.targetRef.get();
        // Only the finger-up action counts as a click, and only while both views are still
        // reachable.
        if (parentView != null && targetView != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ClickEvents.logClick(this.eventLogger, parentView, targetView);
        }

        View.OnTouchListener originalListener = this.originalListener;
        boolean handled = false;

        if (originalListener != null) {
            boolean result = originalListener.onTouch(view, motionEvent);
            handled = result;
        }
        // With no wrapped listener the event is reported as unhandled (false).
        return handled;
    }
}
