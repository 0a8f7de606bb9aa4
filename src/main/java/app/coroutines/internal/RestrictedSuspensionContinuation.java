/*
 * Continuation base that accepts only a completion whose context is k.g, and always reports k.g as
 * its own context.
 */
package app.coroutines.internal;

import app.coroutines.internal.a_2;

import y9.j_2;
import y9.k;

public abstract class RestrictedSuspensionContinuation extends a_2 {
	public RestrictedSuspensionContinuation(y9.e_2 completion) {
		super(completion);
		// A null completion is allowed; a completion with any other context fails with
		// IllegalArgumentException.
		if (completion != null && completion.e() != k.g) {
			throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
		}
	}

	@Override
	public final j_2 e() {
		return k.g;
	}
}
