/*
 * A sealed common supertype for main-thread dispatchers, built on BaseCoroutineDispatcher.
 */
package dispatch

import coroutine.BaseCoroutineDispatcher

sealed class MainDispatcherBase : BaseCoroutineDispatcher()
