package app.runtime;

import kotlin.ResultKt;
import kotlin.math.MathKt;

/** Kotlin's Result failure value, for Java callers. */
public final class ResultFailure {
    private ResultFailure() {
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** Kotlin's Float.roundToInt (the PDF preview's page height). */
    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
