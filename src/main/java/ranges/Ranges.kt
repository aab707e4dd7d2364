/*
 * Clamping helpers for Int and Long, plus builders for descending and half-open Int ranges.
 */
package ranges

public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

public fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}

public fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

public fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Bounds that form an empty interval are rejected rather than clamped.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: " +
            ("maximum " + maximumValue + " is less than minimum " + minimumValue + "."))

    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public infix fun Int.downTo(to: Int): IntProgression {
    // Gives a descending progression with step -1, so 3 downTo 1 runs 3, 2, 1.
    return IntProgression.Companion.fromClosedRange(rangeStart = this, rangeEnd = to, step = -1)
}

public infix fun Int.until(to: Int): IntRange {
    // At Int.MIN_VALUE, to - 1 would wrap to Int.MAX_VALUE and make a nearly full range, so the
    // empty range is returned instead. Otherwise 0 until 3 gives 0..2.
    if ((to <= Int.MIN_VALUE)) {
        return IntRange.Companion.EMPTY
    }
    return IntRange(start = this, endInclusive = to - 1)
}
