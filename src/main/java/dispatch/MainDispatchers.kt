package dispatch

import android.os.Handler
import android.os.Looper

/**
 * Dispatcher for the main looper, or null if it could not be created.
 */
@JvmField
val mainDispatcher: MainDispatcherBase? = runCatching {
    // Any failure here, such as a missing main looper or a failed reflective lookup, leaves this
    // null.
    HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
}.getOrNull()

/**
 * Creates a handler for the given looper; an async handler is obtained
 * through Handler.createAsync, looked up by reflection.
 */
fun createHandler(looper: Looper, async: Boolean): Handler {
    // Messages from an async handler are not held back by sync barriers.
    if (async) {
        return Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }
    return Handler(looper)
}
