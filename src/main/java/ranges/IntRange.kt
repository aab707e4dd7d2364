/*
 * Closed range with step 1 that reads its bounds from IntProgression's first and last. All empty
 * ranges are treated as one value.
 */
package ranges

public class IntRange(start: Int, endInclusive: Int): IntProgression(start = start, endInclusive =
        endInclusive, step = 1) {
    public val start: Int
        get() {
            return first
        }

    public val endInclusive: Int
        get() {
            return last
        }

    /**
     * Any two empty ranges are equal whatever their bounds, so 5..2 equals EMPTY (1..0). To match
     * this, hashCode returns -1 for every empty range.
     */
    public override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            return (isEmpty() && other.isEmpty()) || (first == other.first && last == other.last)
        }
        return false
    }

    /**
     * On an empty range first is above last, so no value passes both checks.
     */
    public operator fun contains(value: Int): Boolean {
        return (first <= value) && (value <= last)
    }

    public override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first + last)
    }

    public override fun isEmpty(): Boolean {
        return first > last
    }

    public override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        public val EMPTY: IntRange = IntRange(start = 1, endInclusive = 0)
    }
}
