/*
 * Wraps an sa.g_2 waiter on behalf of the owner e_2. Calls to a, f and k go straight to the
 * delegate, and e returns the delegate's k field. j swaps in its own resume handler and clears the
 * owner's e_2.g field when the delegate returns a token.
 */
package app.coroutines.sync;

import app.coroutines.sync.e_2;

import ia.q_2;
import sa.k1_2;
import u9.m_2;
import xa.r_2;

public final class SemaphoreWaiterDelegate implements sa.f_2, k1_2 {
	public final e_2 owner;
	public final sa.g_2 delegate;

	public SemaphoreWaiterDelegate(e_2 owner, sa.g_2 delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public final void a(r_2 segment, int index) {
		delegate.a(segment, index);
	}

	@Override
	public final y9.j_2 e() {
		return delegate.k;
	}

	@Override
	public final void f(Object value) {
		delegate.f(value);
	}

	@Override
	public final r2.d_2 j(Object value, q_2 onCancellation) {
		m_2 unitValue = (m_2) value;
		e_2 owner = this.owner;
		SemaphoreResumeHandler handler = new SemaphoreResumeHandler(owner, this);
		r2.d_2 result = delegate.j(unitValue, handler);
		if (result != null) {
			e_2.g.set(owner, null);
		}
		return result;
	}

	@Override
	public final void k(Object value) {
		delegate.k(value);
	}
}
