/*
 * Holds the process-wide random provider, picked once at class initialization from ea.a_2.a, and a
 * serializable default instance exposed as Companion.
 */
package randomness;

public abstract class RandomSource {
    public static final SerializedDefault Companion = new SerializedDefault();
    public static final RandomProvider randomProvider;

    static {
        // Values below 34 use the thread-local provider.
        Integer num = ea.a_2.a;
        randomProvider = (num == null || num.intValue() >= 34) ? new na.a_2() : new ThreadLocalRandomProvider();
    }

    public RandomSource() {}

    public RandomSource(int i) {}
}
