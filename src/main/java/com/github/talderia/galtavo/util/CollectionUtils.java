package com.github.talderia.galtavo.util;

import com.github.talderia.galtavo.model.ItemWithIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    /**
     * Create a new List by applying the given transformation to each item in the input list.
     * Return an empty list if the source is null or empty.
     *
     * @param source to transform elements from
     * @param mapper to transform elements with
     * @return new list containing all items transformed, empty list if source empty or null
     */
    public static <T, U> List<U> map(List<T> source, Mapper<T, U> mapper) {
        // Delegates to mapToList, so the behaviour is identical.
        return mapToList(source, mapper);
    }

    /**
     * Create a new List by applying the given filter to each item in the input list.
     * Return an empty list if the source is null or empty.
     *
     * @param source to transform elements from
     * @param matcher filter function to check elements with
     * @return new list containing all matching items, empty list if source empty or null
     */
    public static <T> List<T> filter(List<T> source, Matcher<T> matcher) {
        // The result is always a fresh list, even for a null source, so callers may modify it.
        List<T> matches = new ArrayList<>();
        if (isNullOrEmpty(source)) {
            return matches;
        }

        for (T item : source) {
            if (matcher.matches(item)) {
                matches.add(item);
            }
        }
        return matches;
    }

    /**
     * Return the element contained at the given index, or null if not available.
     *
     * @param list to check
     * @param index across collection
     * @return element at index or null if invalid
     */
    public static <T> T getOrNull(List<T> list, int index) {
        // A null result is ambiguous: an out-of-range index and a stored null element both give
        // null.
        return isValidIndex(list, index) ? list.get(index) : null;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns the index of the first match, or -1 when none match or the list is null or empty.
     */
    public static <T> int indexOfMatch(List<T> list, Matcher<T> matcher) {
        if (isNullOrEmpty(list)) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            if (matcher.matches(list.get(i))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Return the last element in a list. If the list is empty, return null
     *
     * @param list to return element from
     * @return last element of the list or null if empty
     */
    public static <T> T lastOrNull(List<T> list) {
        // A null list gives null, as an empty one does, and so does a null last element.
        return isNullOrEmpty(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Return an optional wrapping the first element of a list.
     *
     * @param list to return element from
     * @return optional wrapping the first element of the list. Empty if the list is empty.
     */
    public static <T> Optional<T> firstAsOptional(List<T> list) {
        return Optional.ofNullable(firstOrNull(list));
    }

    /**
     * Returns the first element of the list or null if list is empty.
     *
     * @param list to return element from
     * @return first element of list or null if empty
     */
    public static <T> T firstOrNull(List<T> list) {
        return isNullOrEmpty(list) ? null : list.get(0);
    }

    /**
     * Return the first element of a list.
     *
     * @param list to return element from
     * @return first element of list
     */
    public static <T> T first(List<T> list) {
        // There is no empty check. An empty list throws IndexOutOfBoundsException and a null list
        // throws NullPointerException.
        return list.get(0);
    }

    /**
     * Return the last element of a list.
     *
     * @param list to return element from
     * @return last element of list
     */
    public static <T> T last(List<T> list) {
        // Fails the same way as first on an empty or null list.
        return list.get(list.size() - 1);
    }

    /**
     * Return whether two lists have the same size and elements in the same order.
     * The given equality check will be used to compare two elements.
     *
     * @param l1 first list
     * @param l2 second list
     * @param equalityCheck function to compare two elements of the list lists
     * @param <T> type of collection
     * @return true if the two lists are equal, false otherwise
     */
    public static <T> boolean areEqual(List<T> l1, List<T> l2, EqualityCheck<T> equalityCheck) {
        // A null list compares as empty, so null and an empty list are equal.
        List<T> list1 = l1 != null ? l1 : Collections.<T>emptyList();
        List<T> list2 = l2 != null ? l2 : Collections.<T>emptyList();

        // Sizes are compared first so that every index read from list2 below is valid.
        if (list1.size() != list2.size()) {
            return false;
        }

        List<ItemWithIndex<T>> listWithIndices = withIndices(list1);
        for (ItemWithIndex<T> item : listWithIndices) {
            // Elements are compared pairwise by position, and the first mismatch ends the scan.
            boolean isItemEqual = equalityCheck.isEqual(item.getItem(), list2.get(item.getIndex()));
            if (!isItemEqual) {
                return false;
            }
        }

        return true;
    }

    /**
     * Return the first element of the given list matching the given function, or null if no
     * values match.
     *
     * @param source to check for element
     * @param matcher function to check each element in source with
     * @return first element to match, or null if no values match
     */
    public static <T> T findFirst(List<T> source, Matcher<T> matcher) {
        if (isNullOrEmpty(source)) {
            return null;
        }

        // A null element that the matcher accepts is returned as null, which looks the same as no
        // match.
        for (T item : source) {
            if (matcher.matches(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Return the first element of the given list matching the given function, or a
     * default value if no matches.
     *
     * @param source to check for element
     * @param matcher function to check each element in source with
     * @param defaultValue returned if no elements match
     * @return first element to match, or default value if no values match
     */
    public static <T> T findOrDefault(List<T> source, Matcher<T> matcher, T defaultValue) {
        T found = findFirst(source, matcher);
        // A match that is itself null is replaced by defaultValue.
        return found != null ? found : defaultValue;
    }

    /**
     * Return whether or not the given list has an element matching the given function.
     *
     * @param source to check for element
     * @param matcher function to check each element in source with
     * @return true if the given list contains a matching element, false otherwise
     */
    public static <T> boolean hasMatch(List<T> source, Matcher<T> matcher) {
        // A list whose only match is a null element reports no match.
        return findFirst(source, matcher) != null;
    }

    /**
     * Create a list which contains the original list elements, each with their index from the
     * original list in which they were found.
     *
     * @param source to iterate to create ItemWithIndex list
     * @param <T> source type
     * @return list of ItemWithIndex for each element found in source list
     */
    public static <T> List<ItemWithIndex<T>> withIndices(List<T> source) {
        // The source must not be null. Indices start at 0.
        List<ItemWithIndex<T>> list = new ArrayList<>(source.size());
        for (int i = 0; i < source.size(); i++) {
            T item = source.get(i);
            list.add(new ItemWithIndex<T>(item, i));
        }
        return list;
    }

    /**
     * Call the given actionable for each item in the given list.
     *
     * @param source to iterate over, performing actionable for each element
     * @param actionable to perform for each element in source
     */
    public static <T> void forEachItem(List<T> source, Consumer<T> actionable) {
        // The source must not be null.
        for (T item : source) {
            actionable.accept(item);
        }
    }

    /**
     * Remove all elements from the given source where the matcher returns true.
     *
     * @param source to remove matches from
     * @param matcher to check elements in list with
     */
    public static <T> void removeMatches(List<T> source, Matcher<T> matcher) {
        if (isNullOrEmpty(source)) {
            return;
        }

        // Removal goes through the iterator, since removing from the list inside a for-each loop
        // throws ConcurrentModificationException. The list must support removal.
        Iterator<T> iterator = source.iterator();
        while (iterator.hasNext()) {
            if (matcher.matches(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Return whether or not the given index is valid for the given source list.
     *
     * @param source to validate index against
     * @param index to validate
     * @return true if index is greater or equal to than zero and less than the size of the list,
     * false otherwise
     */
    public static boolean isValidIndex(List<?> source, int index) {
        // index > -1 is the same test as index >= 0.
        return source != null && index > -1 && index < source.size();
    }

    /**
     * Create a new array containing all elements given in the array of parameters.
     *
     * @param items to add to the array
     * @param <T> type of each elements
     * @return array containing all the given items
     */
    public static <T> ArrayList<T> listOf(T... items) {
        // Returns a mutable ArrayList holding the items in argument order.
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * Join a List of string representations of the given objects with the given separator.
     *
     * @param l1 List of objects to turn into strings and join
     * @param separator string to place between each string
     * @param <T> type of list elements
     * @return string representation for each object in the list, separated by the given separator
     */
    public static <T> String joinStrings(List<T> l1, final String separator) {
        return joinMapped(l1, separator, new Mapper<T, String>() {
            @Override
            public String map(T item) {
                // A null element throws NullPointerException here.
                return item.toString();
            }
        });
    }

    /**
     * Join a List of the string representations of the given objects with the separator.
     *
     * @param l1 list of objects to turn into strings and join
     * @param separator string to place between each string
     * @param mapper transform each object into a string
     * @param <T> type of list elements
     * @return string representation for each object in the list, separated by the given separator
     */
    public static <T> String joinMapped(List<T> l1, final String separator, Mapper<T, String> mapper) {
        StringBuilder sb = new StringBuilder();

        // The separator goes only between items: ["a", "b", "c"] with ", " gives "a, b, c". An
        // empty list gives "". The list must not be null.
        boolean first = true;
        for (T object : l1) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(mapper.map(object));
        }

        return sb.toString();
    }

    /**
     * Similar to {@link CollectionUtils#filter(List, Matcher)}, return a List where the length
     * not exceeding the given amount. Return a copy of the of source list if the length of the
     * source list is already less than the defined take amount.
     *
     * @param source to limit the size of
     * @param length to limit the source list by
     * @param <T> type of list elements
     * @return new list with at most length elements
     */
    public static <T> List<T> take(List<T> source, int length) {
        // When the size equals length, the copy loop runs with the same result. A negative length
        // throws from the ArrayList constructor. Example: take([1, 2, 3], 2) gives [1, 2].
        if (source.size() < length) {
            return new ArrayList<>(source);
        }

        List<T> dest = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            dest.add(source.get(i));
        }
        return dest;
    }

    /**
     * Transform each element of the list using the given mapper, and fill a new list with the
     * transformations.
     *
     * @param source to transform each of its elements
     * @param mapper to transform each element in the list
     * @param <T> type of source
     * @param <U> new type of output list elements
     * @return new list of transformed elements, empty list if source empty or null
     */
    public static <T, U> List<U> mapToList(List<T> source, Mapper<T, U> mapper) {
        if (isNullOrEmpty(source)) {
            return new ArrayList<>();
        }

        // Presized to the source, so adding never grows the backing array.
        List<U> outputList = new ArrayList<>(source.size());
        for (T item : source) {
            outputList.add(mapper.map(item));
        }

        return outputList;
    }

    // Helpers

    public interface EqualityCheck<T> {
        /**
         * Decides element equality for areEqual, in place of equals.
         */
        public boolean isEqual(T item1, T item2);
    }

    public interface Matcher<TInput> {
        /**
         * The predicate used by the filter, find, index and removal helpers.
         */
        public boolean matches(TInput input);
    }
}
