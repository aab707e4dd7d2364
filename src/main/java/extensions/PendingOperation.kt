/*
 * Runs the wrapped callback at most once. The executed flag is set only after the callback
 * returns, so a callback that throws runs again on the next call.
 */
package extensions

data class PendingOperation(private val operation: () -> Unit) {
    private var executed = false

    fun execute() {
        if (executed) {
            return
        }

        operation()
        executed = true
    }
}
