package app.runtime;

import kotlin.ResultKt;

/** Kotlin's Result failure value, for Java callers. */
public final class ResultFailure {
    private ResultFailure() {
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
