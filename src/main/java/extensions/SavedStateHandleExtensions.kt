/*
 * Reads a typed value from the handle, and throws IllegalArgumentException when it is missing or
 * null.
 */
package extensions

import androidx.lifecycle.SavedStateHandle

fun <T> SavedStateHandle.getRequiredValue(key: String): T {
    return this.get<T>(key) ?: throw IllegalArgumentException("value was null for key: $key")
}
