package app.coroutines;

import kotlin.Unit;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * The coroutine that launch makes (kotlinx.coroutines keeps its own private): a failure goes to the
 * context's exception handler. A lazy one, given its block, runs the block when it is started.
 */
public final class LaunchedCoroutine extends AbstractCoroutine<Unit> {
    private final Function2 block;

    public LaunchedCoroutine(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
        this.block = null;
    }

    public LaunchedCoroutine(CoroutineContext parentContext, Function2 block) {
        super(parentContext, true, false);
        this.block = block;
    }

    @Override
    protected boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), exception);
        return true;
    }

    @Override
    protected void onStart() {
        if (block != null) {
            ContinuationKt.startCoroutine(block, this, this);
        }
    }
}
