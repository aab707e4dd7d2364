/*
 * Returns its argument unchanged, for use where a function is expected.
 */
package extensions

fun <T> identity(t: T): T = t
