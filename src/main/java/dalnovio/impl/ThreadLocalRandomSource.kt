/*
 * Supplies the calling thread's shared ThreadLocalRandom whenever a Random is requested.
 */
package dalnovio.impl

import dalnovio.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

public class ThreadLocalRandomSource(): RandomSource() {
    public override fun createRandom(): Random {
        val rng: ThreadLocalRandom = ThreadLocalRandom.current()
        return rng
    }
}
