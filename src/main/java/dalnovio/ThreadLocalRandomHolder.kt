/*
 * Gives each thread its own java.util.Random, created on that thread's first getRandom call and
 * reused afterwards.
 */
package dalnovio

import java.util.Random

class ThreadLocalRandomHolder : PlatformRandom() {
    public override fun getRandom(): Random = randStorage.get()!!
    private val randStorage : ThreadLocalRandomHolder.ImplStorage = (ThreadLocalRandomHolder.ImplStorage())

    private class ImplStorage : ThreadLocal<Random?>() {
        override fun initialValue(): Random = Random()
    }
}
