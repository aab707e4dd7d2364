/*
 * Signals something that should be acted on once: handle runs its action only on the first call,
 * then marks the event consumed. Equality compares only that flag, so any two unconsumed events
 * are equal.
 */
package viewstate

class OneShotEvent(private var consumed: Boolean = false) {

    fun handle(action: () -> Unit) {
        if (!consumed) {
            consumed = true
            action()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OneShotEvent) return false

        return consumed == other.consumed
    }

    override fun hashCode(): Int {
        return if (consumed) 1 else 0
    }

    override fun toString(): String {
        return "ViewStateEvent(consumed=$consumed)"
    }

}
