/*
 * On each getRandom call, returns the value held by the threadLocal field, checked under the label
 * "get(...)" and cast to Random.
 */
package randomness;

import ja.j_2;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
    public final f5.b_2 threadLocal = new f5.b_2(2);

    @Override
    public final Random getRandom() {
        Object obj = this.threadLocal.get();
        j_2.d(obj, "get(...)");
        return (Random) obj;
    }
}
