/*
 * Base type for sources that hand out a java.util.Random on demand.
 */
package randomness;

import java.util.Random;

public abstract class RandomProvider extends RandomSource {
    public abstract Random getRandom();

    public RandomProvider() {
        super(0);
    }
}
