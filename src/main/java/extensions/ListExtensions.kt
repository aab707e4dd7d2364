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

    // Each item only needs some match in secondList, and one item there may match several here.
    return all { item1 ->
        secondList.any { item2 ->
            itemEqualityChecker(item1, item2)
        }
    }
}
