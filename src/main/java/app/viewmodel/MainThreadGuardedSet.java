/*
 * Checks that the caller runs on the main looper's thread, caching that thread in l.a on first
 * use, then throws what a0.f_2.e returns when pending has any element; otherwise it returns with
 * no effect.
 */
package app.viewmodel;

import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

import z2.l;

public final class MainThreadGuardedSet {
    public final HashSet pending = new HashSet<>();

    public final void ensureEmptyOnMainThread() {
        if (l.a == null) {
            l.a = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != l.a) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator iterator = this.pending.iterator();
        if (iterator.hasNext()) {
            throw a0.f_2.e(iterator);
        }
    }
}
