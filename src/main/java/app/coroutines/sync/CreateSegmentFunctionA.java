/*
 * Singleton two-argument function object, registered as j_2's createSegment, that builds a new
 * segment k from a numeric id and the previous segment.
 */
package app.coroutines.sync;

import app.coroutines.sync.j_2;
import app.coroutines.sync.k;

import ia.p_2;

public final class CreateSegmentFunctionA extends ja.h_2 implements p_2 {
	public static final CreateSegmentFunctionA INSTANCE = new CreateSegmentFunctionA(
			2, j_2.class,
			"createSegment",
			"createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

	public CreateSegmentFunctionA(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object g(Object p1, Object p2) {
		Object result;
		// p1 can be any Number and is narrowed to long. p2 must be a k or null, or the cast
		// throws.
		long id = ((Number) p1).longValue();
		k prev = (k) p2;
		int i = j_2.a;
		result = new k(id, prev, 0);
		return result;
	}
}
