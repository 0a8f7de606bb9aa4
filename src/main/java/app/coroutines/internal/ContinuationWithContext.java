/*
 * Continuation base that keeps a coroutine context and an intercepted continuation. e() returns
 * the stored context after passing it to ja.j_2.b. o() releases the intercepted continuation and
 * then replaces it with the marker b_2.g. The single-argument constructor takes the context from
 * the completion.
 */
package app.coroutines.internal;

import app.coroutines.internal.a_2;
import app.coroutines.internal.b_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import y9.j_2;

public abstract class ContinuationWithContext extends a_2 {
	public final j_2 context;
	public transient y9.e_2 intercepted;

	public ContinuationWithContext(y9.e_2 completion, j_2 coroutineContext) {
		super(completion);
		context = coroutineContext;
	}

	@Override
	public j_2 e() {
		ja.j_2.b(context);
		return context;
	}

	@Override
	public void o() {
		y9.e_2 continuation = intercepted;
		if (continuation != null && continuation != this) {
			y9.h_2 element = e()
					.p(y9.f_2.g);
			ja.j_2.b(element);
			xa.f_2 dispatched = (xa.f_2) continuation;
			AtomicReferenceFieldUpdater reusableUpdater = xa.f_2.n;
			// spin while the field still holds the claimed marker
			while (reusableUpdater.get(dispatched) == xa.a_2.c) {
			}
			// The field is read again after the spin. Only an sa.g_2 value gets q() called; any
			// other value is left alone.
			Object reusable = reusableUpdater.get(dispatched);
			sa.g_2 cancellable;
			if (reusable instanceof sa.g_2) {
				cancellable = (sa.g_2) reusable;
			} else {
				cancellable = null;
			}
			if (cancellable != null) {
				cancellable.q();
			}
		}
		// This runs on every path, including when intercepted was null or was this object.
		intercepted = b_2.g;
	}

	public ContinuationWithContext(y9.e_2 completion) {
		// A null completion gives a null context, which e() later hands to ja.j_2.b.
		this(completion, completion != null ? completion.e() : null);
	}
}
