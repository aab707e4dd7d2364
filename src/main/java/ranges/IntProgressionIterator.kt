/*
 * Steps from first toward last by step, returning last as the final value and then reporting no
 * more values.
 */
package ranges

public class IntProgressionIterator(first: Int, last: Int, step: Int): IntIterator() {
    private val step: Int

    private val finalElement: Int

    private var hasNext: Boolean

    private var next: Int
    public override fun hasNext(): Boolean {
        return hasNext
    }

    public override fun nextInt(): Int {
        val value: Int = next
        // The final value is returned once and then clears hasNext. Another call still sees next
        // equal to finalElement, finds hasNext false and throws.
        if ((value == finalElement)) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }

    init {
        this.step = step
        this.finalElement = last
        // With first 1, last 3 and step 1 the values are 1, 2, 3. With first 3, last 1 and step 1
        // the iterator is empty from the start, and next is parked on finalElement so nextInt
        // throws.
        this.hasNext = if (step > 0) (first <= last) else (first >= last)
        this.next = if (hasNext) first else finalElement
    }
}
