package extensions

/**
 * Check for equality between two lists by providing a custom item equality check
 * @param secondList List<T> the list to compare to
 * @param itemEqualityChecker the equality check to use for each item
 * @return whether the lists are equal with the given item check
 */
fun <T : Any> List<T>.isEqualWith(secondList: List<T>, itemEqualityChecker: (T, T) -> Boolean): Boolean {
    // Lists of different sizes are never equal; after this check, order is ignored.
    if (size != secondList.size) {
        return false
    }

    // Each item needs its own match in secondList; a matched item there is not used again.
    val unmatched = secondList.toMutableList()
    return all { item1 ->
        val index = unmatched.indexOfFirst { item2 -> itemEqualityChecker(item1, item2) }
        if (index >= 0) {
            unmatched.removeAt(index)
        }
        index >= 0
    }
}
