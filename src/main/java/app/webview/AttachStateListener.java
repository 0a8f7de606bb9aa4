/*
 * Removes itself from the stored view when an attach is reported, then passes a view to c0_2.c:
 * the view given to the callback when type is 0, the stored view for any other type. Detach
 * callbacks do nothing.
 */
package app.webview;

import android.view.View;

import java.util.WeakHashMap;

import r0.c0_2;
import r0.l0_2;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int type;
    public final View view;

    public AttachStateListener(View view, int type) {
        this.type = type;
        this.view = view;
    }

    private final void onAttached(View view) {}

    private final void onDetached(View view) {}

    @Override
    public final void onViewAttachedToWindow(View attachedView) {
        int type = this.type;
        View view = this.view;
        switch (type) {
            case 0:
                {
                    // Unregistering first makes the listener run once, so later attachments of the
                    // stored view no longer reach c0_2.c.
                    view.removeOnAttachStateChangeListener(this);
                    WeakHashMap map = l0_2.a;
                    c0_2.c(attachedView);
                    return;
                }
            default:
                {
                    view.removeOnAttachStateChangeListener(this);
                    WeakHashMap map = l0_2.a;
                    c0_2.c(view);
                    return;
                }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View detachedView) {
    }
}
