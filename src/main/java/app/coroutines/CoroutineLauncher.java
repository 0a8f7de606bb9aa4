package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** kotlinx.coroutines' launch and new-coroutine context, in the form the view models call them from Java. */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /**
     * Launches block (a suspend (CoroutineScope) -> Unit) in scope, started at once. Bit 1 of
     * defaults means the context argument takes its default, no extra context.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        CoroutineContext extra = (defaults & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        return BuildersKt.launch(scope, extra, CoroutineStart.DEFAULT, block);
    }

    /** The context of a new coroutine: the scope's context with the given one added, as kotlinx.coroutines 1.6 builds it. */
    public static CoroutineContext foldCopies(CoroutineContext original, CoroutineContext appended, boolean isNewCoroutine) {
        return original.plus(appended);
    }
}
