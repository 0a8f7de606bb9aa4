/*
 * Suspend-lambda base that also reports a fixed arity: the arity given at construction is returned
 * by b(). toString uses the superclass text while the inherited field g is set, and otherwise
 * renders the object through t_2.a.
 */
package app.coroutines.internal;

import ja.g_2;
import ja.j_2;
import ja.t_2;

public abstract class AbstractLambdaContinuation extends ContinuationWithContext implements g_2 {
	public final int arity;

	public AbstractLambdaContinuation(int arity, y9.e_2 continuation) {
		super(continuation);
		this.arity = arity;
	}

	@Override
	public final int b() {
		return arity;
	}

	@Override
	public final String toString() {
		if (g != null) {
			return super.toString();
		}
		String renderLambdaToString = t_2.a(this);
		j_2.d(renderLambdaToString, "renderLambdaToString(...)");
		return renderLambdaToString;
	}
}
