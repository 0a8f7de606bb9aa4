/*
 * Adapts one stored object to many callback interfaces: each constructor fills target, and most
 * methods cast target to the type their interface needs, so calling a method that does not match
 * what was stored throws ClassCastException. The no-argument form stores a one-count latch that g,
 * m or h releases, and the Bundle form stores a dialog Uri from buildDialogUrl. Other methods
 * forward to a stored menu view, swipe behavior, flow, activity owner or inset host. e repositions
 * an action-mode view and a status-bar guard from incoming insets.
 */
package app.webdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.jallaren.boxbattlepro.R;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.webdialog.h0_2;
import app.webdialog.l;
import app.webdialog.m0;
import app.webdialog.q0_2;

import o.y2_2;

import r0.a1;
import r0.o1_2;
import r0.x0_2;
import r0.y0_2;
import r0.z0_2;

public class ObjectDelegate implements f1.p_2, r0.o_2, q0_2, n.j_2, p5.f_2, p5.e_2, p5.c_2, rb.f_2, s0.n_2, va.e_2 {
    public Object target;

    public ObjectDelegate(Object obj) {
        this.target = obj;
    }

    /**
     * The latch starts at one, so the first of g, m or h releases any waiter, and later countDown
     * calls leave it at zero.
     */
    public ObjectDelegate() {
        this.target = new CountDownLatch(1);
    }

    /**
     * A null bundle is replaced by an empty one so buildDialogUrl always gets parameters; target
     * then holds the Uri, or null.
     */
    public ObjectDelegate(Bundle bundle, String action) {
        Bundle params = bundle;
        if (params == null) {
            params = new Bundle();
        }
        this.target = buildDialogUrl(params, action);
    }

    public static Uri buildDialogUrl(Bundle parameters, String action) {
        // When r3.a_2.b reports true, nothing is built; any Throwable is passed to r3.a_2.a, and
        // null is returned in both cases.
        if (r3.a_2.b(ObjectDelegate.class)) {
            return null;
        }
        try {
            Collection collection = h0_2.a;
            // With y2.s_2.p equal to x this gives "m.x", which m0.a receives with the path
            // y2.s_2.e() + "/dialog/" + action, e.g. action "share" ends in /dialog/share.
            String format = String.format("m.%s", Arrays.copyOf(new Object[]{y2.s_2.p}, 1));
            return m0.a(parameters, format, y2.s_2.e() + "/dialog/" + action);
        } catch (Throwable throwable) {
            r3.a_2.a(throwable, ObjectDelegate.class);
            return null;
        }
    }

    /**
     * Arguments are reordered to fit obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading,
     * selected), with heading fixed at false.
     */
    public static ObjectDelegate obtainCollectionItem(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        return new ObjectDelegate(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    @Override
    public Object a() {
        return this;
    }

    /**
     * target must be an l whose i() yields the activity; the extras (empty if null) go back with
     * result -1, Activity.RESULT_OK, before the activity finishes.
     */
    @Override
    public void d(Bundle parameters, y2.m_2 state) {
        Bundle params = parameters;
        Activity activity = ((l) this.target).i();
        Intent intent = new Intent();
        if (params == null) {
            params = new Bundle();
        }
        intent.putExtras(params);
        activity.setResult(-1, intent);
        activity.finish();
    }

    /**
     * Collection is delegated to the stored va.f0_2 with the collector wrapped in z0.p_2, and
     * COROUTINE_SUSPENDED is returned whatever that call returns.
     */
    @Override
    public Object f(va.f_2 collector, y9.e_2 continuation) {
        ((va.f0_2) this.target).f(new z0.p_2(collector, 1), continuation);
        return z9.a_2.COROUTINE_SUSPENDED;
    }

    @Override
    public boolean i(CharSequence source, int start, int end, f1.w_2 entry) {
        // On a match the low two bits of entry.c are kept and 4 is set, e.g. 0b1011 becomes
        // 0b0111, and false is returned; a mismatch returns true.
        if (TextUtils.equals(source.subSequence(start, end), (String) this.target)) {
            entry.c = (entry.c & 3) | 4;
            return false;
        }
        return true;
    }

    /**
     * g, m and h all count the latch down, so success, failure and completion release a waiter
     * alike.
     */
    @Override
    public void g() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void m(Exception error) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void h(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public boolean b(View child) {
        Object self = this.target;
        boolean up = ((SwipeDismissBehavior) self).r(child);
        if (up) {
            boolean rtl = false;
            // Layout direction 1 is LAYOUT_DIRECTION_RTL.
            if (child.getLayoutDirection() == 1) {
                rtl = true;
            }
            // Direction 0 in RTL or 1 in LTR moves the view left, e.g. width 300 gives offset
            // -300; the other combinations give +300.
            int swipeDirection = ((SwipeDismissBehavior) self).d;
            // move the view out by its own width in the swipe direction and hide it
            int offset = (swipeDirection == 0 && rtl) || (swipeDirection == 1 && !rtl) ? -child.getWidth() : child.getWidth();
            WeakHashMap weakHashMap = r0.l0_2.a;
            child.offsetLeftAndRight(offset);
            child.setAlpha(0.0F);
            // The dismiss listener is told, so that its owner removes the view.
            SwipeDismissBehavior.OnDismissListener dismissListener = ((SwipeDismissBehavior) self).getListener();
            if (dismissListener != null) {
                dismissListener.onDismiss(child);
            }
            return true;
        }
        return false;
    }

    @Override
    public Type j() {
        return (Type) this.target;
    }

    /**
     * Returns true when any provider's a.o(menuItem) does; false with no listener or no such provider.
     */
    @Override
    public boolean k(n.l menu, MenuItem menuItem) {
        o.n_2 listener = ((ActionMenuView) this.target).F;
        if (listener != null) {
            // The listener's g field is cast to Toolbar and its M.i providers are tried in order;
            // the first one that accepts the item ends the search.
            for (j1.e0_2 provider : (CopyOnWriteArrayList<j1.e0_2>) ((Toolbar) ((m7.c_2) listener).g).M.i) {
                if (provider.a.o(menuItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void l(n.l menu) {
        // Forwarding happens only when the menu view has an A callback set.
        r2.c_2 callback = ((ActionMenuView) this.target).A;
        if (callback != null) {
            callback.l(menu);
        }
    }

    public void updateState() {
        ((j1.x_2) this.target).k.O();
    }

    @Override
    public o1_2 e(View view, o1_2 insets) {
        o1_2 onApplyWindowInsets = insets;
        View hostView = view;
        // The incoming top is kept so the end of the method can tell whether systemWindowInsetTop
        // changed and the insets must be rebuilt.
        int originalTop = onApplyWindowInsets.d();
        j.a0_2 host = (j.a0_2) this.target;
        Context context = host.q;
        int systemWindowInsetTop = onApplyWindowInsets.d();
        View actionModeView = host.B;
        boolean showStatusGuard;
        // Only a view B with margin layout params is adjusted; otherwise the guard is hidden.
        if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) host.B.getLayoutParams();
            boolean shown = host.B.isShown();
            boolean mlpChanged = true;
            if (shown) {
                // Both rects are created once and reused on later calls.
                if (host.i0 == null) {
                    host.i0 = new Rect();
                    host.j0 = new Rect();
                }
                Rect baseContentRect = host.i0;
                Rect localContentRect = host.j0;
                baseContentRect.set(onApplyWindowInsets.b(), onApplyWindowInsets.d(), onApplyWindowInsets.c(), onApplyWindowInsets.a());
                y2_2.a(host.G, baseContentRect, localContentRect);
                int top = baseContentRect.top;
                int left = baseContentRect.left;
                int right = baseContentRect.right;
                ViewGroup viewGroup = host.G;
                WeakHashMap weakHashMap = r0.l0_2.a;
                o1_2 rootInsets = r0.f0_2.a(viewGroup);
                int rootInsetLeft = rootInsets == null ? 0 : rootInsets.b();
                int rootInsetRight = rootInsets == null ? 0 : rootInsets.c();
                boolean marginsChanged;
                // Margins are written only when they differ, so B's setLayoutParams is skipped
                // when nothing moved.
                if (mlp.topMargin == top && mlp.leftMargin == left && mlp.rightMargin == right) {
                    marginsChanged = false;
                } else {
                    mlp.topMargin = top;
                    mlp.leftMargin = left;
                    mlp.rightMargin = right;
                    marginsChanged = true;
                }
                if (top > 0 && host.I == null) {
                    host.I = new View(context);
                    host.I.setVisibility(8);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, mlp.topMargin, 51);
                    lp2.leftMargin = rootInsetLeft;
                    lp2.rightMargin = rootInsetRight;
                    host.G.addView(host.I, -1, lp2);
                } else {
                    View existingGuard = host.I;
                    if (existingGuard != null) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                        if (!(lp.height == mlp.topMargin && lp.leftMargin == rootInsetLeft && lp.rightMargin == rootInsetRight)) {
                            lp.height = mlp.topMargin;
                            lp.leftMargin = rootInsetLeft;
                            lp.rightMargin = rootInsetRight;
                            host.I.setLayoutParams(lp);
                        }
                    }
                }
                View guardView = host.I;
                showStatusGuard = guardView != null;
                // The colour is set only while the guard is not VISIBLE (0); flag 0x2000,
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, selects the light colour.
                if (showStatusGuard && guardView.getVisibility() != 0) {
                    View guard = host.I;
                    guard.setBackgroundColor((guard.getWindowSystemUiVisibility() & 0x2000) != 0 ? context.getColor(R.color.abc_decor_view_status_guard_light) : context.getColor(R.color.abc_decor_view_status_guard));
                }
                // Unless N is set, a shown guard takes the top inset: a top of 63 becomes 0, so
                // the insets are rebuilt below.
                if (!host.N && showStatusGuard) {
                    systemWindowInsetTop = 0;
                }
                mlpChanged = marginsChanged;
            } else if (mlp.topMargin != 0) {
                mlp.topMargin = 0;
                showStatusGuard = false;
            } else {
                showStatusGuard = false;
                mlpChanged = false;
            }
            if (mlpChanged) {
                host.B.setLayoutParams(mlp);
            }
        } else {
            showStatusGuard = false;
        }
        // The guard becomes visible only when B is shown and the guard exists; every other path
        // sets it to GONE.
        View statusGuard = host.I;
        if (statusGuard != null) {
            statusGuard.setVisibility(showStatusGuard ? 0 : 8);
        }
        if (originalTop != systemWindowInsetTop) {
            int insetLeft = onApplyWindowInsets.b();
            int insetRight = onApplyWindowInsets.c();
            int insetBottom = onApplyWindowInsets.a();
            int sdkInt = Build.VERSION.SDK_INT;
            // The builder class is chosen by SDK level (34, 31, 30 or older) and keeps left, right
            // and bottom while replacing the top.
            x0_2 builder = sdkInt >= 34 ? new a1(onApplyWindowInsets) : sdkInt >= 31 ? new z0_2(onApplyWindowInsets) : sdkInt >= 30 ? new y0_2(onApplyWindowInsets) : new x0_2(onApplyWindowInsets);
            builder.f(j0.b_2.c(insetLeft, systemWindowInsetTop, insetRight, insetBottom));
            onApplyWindowInsets = builder.b();
        }
        WeakHashMap weakHashMap2 = r0.l0_2.a;
        WindowInsets windowInsets = onApplyWindowInsets.e();
        // r0.c0_2.b is applied to the view and platform insets; if its result differs, that result
        // is wrapped by o1_2.f and returned instead.
        if (windowInsets != null) {
            WindowInsets appliedInsets = r0.c0_2.b(hostView, windowInsets);
            if (!appliedInsets.equals(windowInsets)) {
                return o1_2.f(hostView, appliedInsets);
            }
        }
        return onApplyWindowInsets;
    }

    @Override
    public Object r(rb.w_2 source) {
        // The handle is registered with the source through a z3.e_2 wrapper and returned at once.
        rb.h_2 handle = new rb.h_2(source);
        source.a(new z3.e_2(handle));
        return handle;
    }
}
