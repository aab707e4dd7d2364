package app.welvabex

import androidx.annotation.StringRes
import com.github.talderia.galtavo.R
import app.ui.GraphFragment

/**
 * A time period that can be passed to a workout graph.
 *
 * A string value can be obtained by calling <code><enum>.name.toLowerCase()</code>. To look-up the enum using the
 * string value, use <code>WorkoutGraphTimePeriod.valueOf(<string></code> (converted to upper-case first if needed).
 *
 * @property value          the numerical value of the time period
 * @property range          the corresponding time period enum in `GraphFragment`
 * @property labelResId     the resource id for the string label
 */
enum class WorkoutGraphTimePeriod(val value: Int, val range: GraphFragment.TimePeriod, @StringRes val labelResId: Int) {

    /**
     * fromValue and the settings screen match on value, so values must stay unique; a saved 0
     * reads back as ONE_MONTH.
     */
    ONE_MONTH(0, GraphFragment.TimePeriod.ONE_MONTH, R.string.grapher_time_period_month),
    THREE_MONTHS(1, GraphFragment.TimePeriod.THREE_MONTHS, R.string.grapher_time_period_three_months),
    SIX_MONTHS(2, GraphFragment.TimePeriod.SIX_MONTHS, R.string.grapher_time_period_six_months),
    ONE_YEAR(3, GraphFragment.TimePeriod.ONE_YEAR, R.string.grapher_time_period_year),
    ALL(4, GraphFragment.TimePeriod.ALL, R.string.grapher_time_period_all)

    /**
     * This semicolon ends the constant list so the companion object can follow.
     */
    ;

    companion object {

        /**
         * Return the time period for the given value.
         *
         * @param value     the time period value to search for
         * @return          the time period or null if not found
         */
        fun fromValue(value: Int): WorkoutGraphTimePeriod? {
            // Unlike WorkoutGraphGroup.fromValue, an unknown value returns null instead of
            // throwing.
            return values().find { it.value == value }
        }

    }

}
