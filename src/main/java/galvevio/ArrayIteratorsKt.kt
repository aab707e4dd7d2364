/*
 * Wraps an array in a forward-only ArrayIterator over its elements.
 */
package galvevio

fun <T> iterator(array: Array<T>): Iterator<T> {
    return ArrayIterator(array)
}
