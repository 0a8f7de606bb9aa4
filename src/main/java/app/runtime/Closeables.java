package app.runtime;

import kotlin.jdk7.AutoCloseableKt;

/** Kotlin's AutoCloseable.closeFinally (what `use` runs), for Java callers. */
public final class Closeables {
    private Closeables() {
    }

    /** Closes the resource; a close failure is added to cause when there is one, else thrown. */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }
}
