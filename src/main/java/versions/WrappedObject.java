/*
 * Wraps one object, fixed at construction, and implements many unrelated callback interfaces by
 * casting that object to whatever each method needs. The methods forward content-info building,
 * compare diff items, take permission results, react to window insets, measure child views, settle
 * results from call callbacks, record install-referrer data, fail a future and create instances of
 * a class. Each method works only on an instance built around the matching type, and calling it on
 * any other instance raises ClassCastException.
 */
package versions;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import b5.e_2;

import com.android.installreferrer.api.ReferrerDetails;

import e0.d_2;

import j1.h0_2;
import j1.l0_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import o.c1_2;
import o.n_2;

import r0.f_2;
import r0.j1_2;
import r0.o1_2;
import r0.o_2;

import ra.j_2;

import rb.g_2;
import rb.h_2;
import rb.m0;

import y2.s_2;

import z1.r1_2;
import z1.s0_2;
import z1.t0_2;

public class WrappedObject implements o_2, c1_2, g.b_2, n_2, q7.n_2, r0.c_2, g_2, w5.b_2, r1_2 {
    public static volatile WrappedObject sharedInstance;
    /**
     * Never reassigned; its runtime type decides which methods below can run without a
     * ClassCastException.
     */
    public final Object wrapped;

    public WrappedObject(Object wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void a(Uri uri) {
        e_2.r((ContentInfo.Builder) this.wrapped, uri);
    }

    /**
     * True when both items are non-null and equal by equals, or when both are null; e.g. two nulls
     * at any positions give true.
     */
    public boolean b(int oldPosition, int newPosition) {
        z1.c_2 diff = (z1.c_2) this.wrapped;
        Object oldItem = diff.g.get(oldPosition);
        Object newItem = diff.h.get(newPosition);
        if (oldItem != null && newItem != null) {
            // getClass() is called only for its effect of throwing NullPointerException if that
            // reference is null.
            diff.j.b.getClass();
            return ((x8.a_2) oldItem).equals((x8.a_2) newItem);
        }
        // Only one of the two items being null is unexpected.
        if (oldItem != null || newItem != null) {
            throw new AssertionError();
        }
        return true;
    }

    @Override
    public f_2 build() {
        return new f_2(new r2.c_2(((ContentInfo.Builder) this.wrapped).build()));
    }

    @Override
    public void c(Object obj) {
        Map map = (Map) obj;
        l0_2 fragmentManager = (l0_2) this.wrapped;
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        // Each granted flag becomes 0 and each denied flag becomes -1, in the same order as the
        // keys; e.g. {x=true, y=false} gives [0, -1].
        for (int i = 0; i < arrayList.size(); i++) {
            iArr[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        // Takes the oldest pending request. An empty queue means nothing was requested, so the
        // result is dropped after a warning.
        h0_2 request = (h0_2) fragmentManager.D.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = request.g;
        if (fragmentManager.c.i(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        }
    }

    @Override
    public int d() {
        s0_2 layoutManager = (s0_2) this.wrapped;
        // Difference of n and E(); e.g. n=1080 and E()=32 give 1048.
        return layoutManager.n - layoutManager.E();
    }

    @Override
    public o1_2 e(View view, o1_2 insets) {
        j1_2 impl = insets.a;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.wrapped;
        // Only insets that differ from the stored ones trigger an update and a relayout, so
        // repeated identical dispatches do no work.
        if (!Objects.equals(coordinatorLayout.t, insets)) {
            coordinatorLayout.t = insets;
            boolean hasInsets = insets.d() > 0;
            coordinatorLayout.u = hasInsets;
            // Drawing stays enabled when d() is positive or a background is set;
            // setWillNotDraw(true) is applied only when neither holds.
            coordinatorLayout.setWillNotDraw(hasInsets || coordinatorLayout.getBackground() != null ? false : true);
            if (!impl.n()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = r0.l0_2.a;
                    if (childAt.getFitsSystemWindows() && ((d_2) childAt.getLayoutParams()).a != null && impl.n()) {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public int f(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (t0_2) view.getLayoutParams();
        // Left edge including the b.left decoration and the left margin; e.g. left 100, b.left 8
        // and margin 16 give 76.
        return view.getLeft() - ((t0_2) view.getLayoutParams()).b.left - layoutParams.leftMargin;
    }

    @Override
    public void g(int flags) {
        e_2.q((ContentInfo.Builder) this.wrapped, flags);
    }

    /**
     * Matches on the a field alone, so entries with equal a but other differences count as the
     * same item. Two nulls match, and exactly one null returns false rather than throwing an
     * AssertionError as b does.
     */
    public boolean h(int oldPosition, int newPosition) {
        z1.c_2 diff = (z1.c_2) this.wrapped;
        Object oldItem = diff.g.get(oldPosition);
        Object newItem = diff.h.get(newPosition);
        if (oldItem != null && newItem != null) {
            diff.j.b.getClass();
            x8.a_2 oldEntry = (x8.a_2) oldItem;
            x8.a_2 newEntry = (x8.a_2) newItem;
            if (oldEntry.a != newEntry.a) {
                return false;
            }
        } else if (oldItem != null || newItem != null) {
            return false;
        }
        return true;
    }

    /**
     * Failure path: passes the throwable to the wrapped object's completeExceptionally, while k
     * passes the response to complete instead.
     */
    @Override
    public void i(rb.d_2 call, Throwable throwable) {
        ((h_2) this.wrapped).completeExceptionally(throwable);
    }

    public s0.e_2 j(int virtualViewId) {
        return null;
    }

    @Override
    public void k(rb.d_2 call, m0 response) {
        ((h_2) this.wrapped).complete(response);
    }

    public s0.e_2 l(int focus) {
        return null;
    }

    /**
     * Throws AssertionError if either item is null; otherwise its only effect is the getClass()
     * null check.
     */
    public void m(int oldPosition, int newPosition) {
        z1.c_2 diff = (z1.c_2) this.wrapped;
        Object oldItem = diff.g.get(oldPosition);
        Object newItem = diff.h.get(newPosition);
        if (oldItem == null || newItem == null) {
            throw new AssertionError();
        }
        diff.j.b.getClass();
    }

    /**
     * Nothing runs when r3.a_2.b(this) is true, and throwables caught in either branch go to
     * r3.a_2.a. Code 0 reads the referrer, stores it if it matches, then sets is_referrer_updated.
     * Code 2 only sets that flag, and any other code returns at once.
     */
    public void n(int responseCode) {
        if (!r3.a_2.b(this)) {
            Throwable error;
            if (responseCode == 0) {
                try {
                    ReferrerDetails details;
                    try {
                        details = ((w2.a_2) this.wrapped).a();
                    } catch (RemoteException e) {
                        // A RemoteException returns before is_referrer_updated is written, leaving
                        // that flag unset.
                        return;
                    }
                    String referrer = details.a.getString("install_referrer");
                    // Only referrers mentioning Facebook are stored.
                    if (referrer != null && (j_2.T(referrer, "fb", false) || j_2.T(referrer, "facebook", false))) {
                        s_2.b().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                                .putString("install_referrer", referrer).apply();
                    }
                    // The flag is set even when the referrer was absent or matched neither
                    // substring.
                    s_2.b().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putBoolean("is_referrer_updated", true).apply();
                    return;
                } catch (Throwable e) {
                    error = e;
                }
            } else {
                if (responseCode != 2) {
                    return;
                }
                try {
                    s_2.b().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putBoolean("is_referrer_updated", true).apply();
                    return;
                } catch (Throwable e) {
                    error = e;
                }
            }
            r3.a_2.a(error, this);
        }
    }

    @Override
    public View o(int index) {
        return ((s0_2) this.wrapped).u(index);
    }

    public boolean p(int virtualViewId, int action, Bundle bundle) {
        return false;
    }

    @Override
    public int q() {
        return ((s0_2) this.wrapped).D();
    }

    /**
     * c runs on the future only when l.f, called with null as the expected value and the new
     * failure, returns true.
     */
    public void r(Exception exception) {
        t6.g_2 future = (t6.g_2) this.wrapped;
        w.c_2 failure = new w.c_2(exception);
        if (w.h_2.l.f(future, null, failure)) {
            w.h_2.c(future);
        }
    }

    @Override
    public void setExtras(Bundle bundle) {
        e_2.s((ContentInfo.Builder) this.wrapped, bundle);
    }

    @Override
    public int t(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (t0_2) view.getLayoutParams();
        // Right edge including the b.right decoration and the right margin, mirroring f; e.g.
        // right 300, b.right 8 and margin 16 give 324.
        return view.getRight() + ((t0_2) view.getLayoutParams()).b.right + layoutParams.rightMargin;
    }

    @Override
    public Object u() {
        // Any Exception from creation, checked or unchecked, is rethrown as a RuntimeException
        // carrying the class name and the original cause.
        Class cls = (Class) this.wrapped;
        try {
            return q7.s_2.a.a(cls);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + cls
                    + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e);
        }
    }

    // The kind selects which object this instance wraps.
    public WrappedObject(int kind) {
        // Kinds 1, 3, 12 and 17 build specific objects, and every other value, including 0 and
        // negatives, gets an empty HashSet. LibraryVersionSet.describe casts wrapped to HashSet, a
        // cast that both this default and kind 3's LinkedHashSet, a HashSet subclass, pass.
        switch (kind) {
            case 1:
                {
                    TimeUnit timeUnit = TimeUnit.MINUTES;
                    ja.j_2.e(timeUnit, "timeUnit");
                    fb.n_2 pool = new fb.n_2(eb.d_2.i);
                    this.wrapped = pool;
                    return;
                }
            case 3:
                this.wrapped = new LinkedHashSet<>();
                return;
            case 12:
                // this is passed out before wrapped is assigned, so anything reading wrapped
                // through it during that constructor sees null.
                this.wrapped = new s0.f_2(this);
                return;
            case 17:
                {
                    // Mode 0 is Context.MODE_PRIVATE, and s_2.b() must already return a usable
                    // context when kind 17 is constructed.
                    SharedPreferences sharedPreferences = s_2.b()
                            .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0);
                    ja.j_2.d(sharedPreferences, "FacebookSdk.getApplicati\u2026ME, Context.MODE_PRIVATE)");
                    this.wrapped = sharedPreferences;
                    return;
                }
            default:
                this.wrapped = new HashSet<>();
                return;
        }
    }

    /**
     * Only the referrer client is kept; n casts wrapped back to it to read the referrer details.
     */
    public WrappedObject(w2.a_2 referrerClient, z2.n_2 callback) {
        this.wrapped = referrerClient;
    }

    public WrappedObject(ClipData clipData, int source) {
        // Wraps whatever e_2.l builds from the clip and source; a, g, setExtras and build later
        // cast it to ContentInfo.Builder.
        this.wrapped = e_2.l(clipData, source);
    }
}
