/*
 * Wraps one value that should be acted on once: handleIfNotHandled runs its action only on the
 * first call. Equality and the hash use only the value, so the handled flag never affects
 * comparisons, and a null value hashes to 0.
 */
package viewstate

class DataEvent<T>(private val data: T) {

    private var handled: Boolean = false

    fun handleIfNotHandled(action: (T) -> Unit) {
        if (!handled) {
            handled = true
            action(data)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataEvent<*>) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ViewStateDataEvent(data=$data)"
    }
}
