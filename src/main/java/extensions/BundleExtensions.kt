/*
 * Reads a required CharSequence or Parcelable from a Bundle, and throws IllegalStateException
 * through checkNotNull when the key is missing or its value is null.
 */
package extensions

import android.os.Bundle
import android.os.Parcelable

fun Bundle.getCharSequenceOrThrow(key: String): CharSequence {
    return checkNotNull(getCharSequence(key)) { "Bundle did not contain CharSequence value with key '$key'" }
}

fun <T : Parcelable> Bundle.getParcelableOrThrow(key: String): T {
    return checkNotNull(getParcelable(key)) { "Bundle did not contain Parcelable value with key '$key'" }
}
