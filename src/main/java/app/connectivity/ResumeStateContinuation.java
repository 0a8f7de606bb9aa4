/*
 * Continuation for suspending inside ResumeState.await: on resumption it stores the result, sets
 * the top bit of label and calls await again with itself as the continuation.
 */
package app.connectivity;

import app.coroutines.internal.ContinuationWithContext;
import app.resume.ResumeState;

import kotlin.coroutines.Continuation;

public final class ResumeStateContinuation extends ContinuationWithContext {

    public Object result;

    public int label;
    public final ResumeState scopeCapture;

    public ResumeStateContinuation(ResumeState scopeCapture, Continuation continuation) {
        super(continuation);
        this.scopeCapture = scopeCapture;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scopeCapture.await(null, ResumeStateContinuation.this);
    }
}
