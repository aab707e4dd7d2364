/*
 * Runs blocks by posting them to an Android Handler's looper. An immediate variant lets callers
 * run a block in place when they are already on that looper. The public constructor builds the
 * posting variant, which creates its immediate twin once and returns it from getImmediate.
 */
package dispatch

import android.os.Handler
import android.os.Looper
import execution.ExecutionContext

internal class HandlerDispatcher private constructor(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : MainDispatcherBase() {

    /**
     * An immediate instance sets this to itself, so immediateInstance reuses it instead of
     * building yet another immediate dispatcher without end; this field must be initialized before
     * immediateInstance.
     */
    @Volatile
    private var immediateDispatcher: HandlerDispatcher? = if (invokeImmediately) this else null

    // Cached dispatcher that runs blocks in place when already on the handler's looper.
    private val immediateInstance: HandlerDispatcher =
        immediateDispatcher ?: HandlerDispatcher(handler, name, true).also { immediateDispatcher = it }

    override fun getImmediate(): HandlerDispatcher {
        return immediateInstance
    }

    /**
     * Creates a dispatcher that executes coroutines in the Looper thread of passed handler.
     */
    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    override fun dispatch(context: ExecutionContext, block: Runnable) {
        handler.post(block)
    }

    override fun isDispatchNeeded(context: ExecutionContext): Boolean {
        // The posting variant always posts; the immediate one posts only when the calling thread's
        // looper differs.
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    /**
     * Equality rests on handler identity alone, so both variants of one handler compare equal.
     */
    override fun equals(other: Any?): Boolean = other is HandlerDispatcher && other.handler === handler
    override fun hashCode(): Int = System.identityHashCode(handler)
    override fun toString(): String = toStringInternal() ?: (name ?: handler.toString()) + if (invokeImmediately) ".immediate" else ""
}
