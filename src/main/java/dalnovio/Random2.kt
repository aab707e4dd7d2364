package dalnovio

import java.io.Serializable

/**
 * Base class of random number generators; [Default] delegates to a platform-specific instance.
 */
abstract class Random2 {

    /** Returns the next pseudorandom [Int] value
     * from this random number generator's sequence.
     */
    public abstract fun nextInt(): Int

    /**
     * The default random number generator, backed by [defaultInstance].
     */
    companion object Default : Random2(), Serializable {

        private val defaultInstance: Random2 = PlatformRandomProvider.createDefault()

        override fun nextInt(): Int = defaultInstance.nextInt()

    }
}
