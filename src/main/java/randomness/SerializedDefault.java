/*
 * Default random source that is written as SerializableSingleton.INSTANCE, so reading it back
 * returns the shared Companion.
 */
package randomness;

import java.io.Serializable;

public final class SerializedDefault extends RandomSource implements Serializable {
    private final Object writeReplace() {
        return SerializableSingleton.INSTANCE;
    }

    public SerializedDefault() {
        super(0);
    }
}
