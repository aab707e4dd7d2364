package app.welvabex

import androidx.annotation.StringRes
import com.github.talderia.galtavo.R

/**
 * The method a workout graph should be grouped by.
 *
 * A string value can be obtained by calling <code><enum>.name.toLowerCase()</code>. To look-up the enum using the
 * string value, use <code>WorkoutGraphGroup.valueOf(<string></code> (converted to upper-case first if needed).
 *
 * @property value          the numerical value of the graph group
 * @property labelResId     the resource id for the string label
 */
enum class WorkoutGraphGroup(val value: Long, @StringRes val labelResId: Int) {

    /**
     * fromValue matches on value, so values must stay unique; with a duplicate, the lookup would
     * always return the constant declared earlier.
     */
    NONE(0, R.string.welvabex_group_none_label),
    CATEGORY(1, R.string.welvabex_group_category_label),
    EXERCISE(2, R.string.welvabex_group_exercise_label);

    companion object {

        /**
         * Return the graph group type for the given value.
         *
         * @param value     the graph group value to search for
         * @return          the graph group type
         * @throws NoSuchElementException if no graph group has the given value
         */
        fun fromValue(value: Long): WorkoutGraphGroup {
            // first throws NoSuchElementException when nothing matches, for example for value 3.
            return values().first { it.value == value }
        }

    }

}
