/*
 * Deserializing this object yields the shared RandomSource.Companion through readResolve, so that
 * default instance stays unique.
 */
package randomness;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();

    private final Object readResolve() {
        return RandomSource.Companion;
    }
}
