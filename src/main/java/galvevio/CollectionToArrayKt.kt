/*
 * Copies a collection into an array by walking its iterator rather than trusting size alone, so a
 * collection whose length changes during the copy still yields exactly the elements seen. Both
 * functions start from the reported size, grow by about half when more elements arrive and trim
 * when fewer do. toTypedArray reuses the caller's array when it is large enough.
 */
package galvevio

/**
 * Growth ceiling; if more elements remain once this is reached, OutOfMemoryError is thrown.
 */
private const val MAX_SIZE = Int.MAX_VALUE - 2

/**
 * A single shared zero-length array is returned for every empty result.
 */
private val EMPTY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toObjectArray(): Array<Any?> {
    val size = size
    if (size == 0) {
        return EMPTY
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        return EMPTY
    } else {
        var result = arrayOfNulls<Any>(size)
        var resultSize = 0
        while (true) {
            result[resultSize++] = iterator.next()
            if (resultSize >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                } else {
                    // Grows by about 1.5 times, so 4 filled slots become (13 ushr 1) = 6. If
                    // overflow leaves a size not above resultSize, MAX_SIZE is tried once before
                    // giving up.
                    val newSize = (resultSize * 3 + 1) ushr 1
                    val adjustedNewSize = if (newSize > resultSize) {
                        newSize
                    } else if (resultSize < MAX_SIZE) {
                        MAX_SIZE
                    } else {
                        throw OutOfMemoryError()
                    }
                    result = result.copyOf(adjustedNewSize)
                }
            } else if (!iterator.hasNext()) {
                // There were fewer elements than size reported, so the array is trimmed and has no
                // trailing nulls.
                return result.copyOf(resultSize)
            }
        }
    }
}

/**
 * Copies the elements of this collection into [array], or into a new array of the same component type
 * when [array] is too small.
 */
fun Collection<*>.toTypedArray(array: Array<Any?>): Array<Any?> {
    val size = size
    if (size == 0) {
        // For an empty collection, the first slot is set to null, the end marker used by Java's
        // toArray(T[]).
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    } else {
        var result = when {
            // A new array of the same component type is made by reflection only when the given one
            // is too short.
            size <= array.size -> array
            else -> java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        var resultSize = 0
        while (true) {
            result[resultSize++] = iterator.next()
            if (resultSize >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                } else {
                    val newSize = (resultSize * 3 + 1) ushr 1
                    val adjustedNewSize = if (newSize > resultSize) {
                        newSize
                    } else if (resultSize < MAX_SIZE) {
                        MAX_SIZE
                    } else {
                        throw OutOfMemoryError()
                    }
                    result = result.copyOf(adjustedNewSize)
                }
            } else if (!iterator.hasNext()) {
                // the collection ended before the array was full
                if (result === array) {
                    // The null written right after the last element marks where the copied data
                    // ends in an array larger than needed.
                    array[resultSize] = null
                    return array
                }
                return result.copyOf(resultSize)
            }
        }
    }
}
