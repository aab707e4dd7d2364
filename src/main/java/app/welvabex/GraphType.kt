package app.welvabex

import androidx.annotation.StringRes
import com.github.talderia.galtavo.R

/**
 * A workout graph type: what is plotted (workout count or workout time, in minutes) and over
 * which interval the workouts are summed.
 *
 * @property id          the id saved in the workout graph settings
 * @property nameResId   the resource id for the name
 * @property interval    the interval each point sums
 * @property countsWorkouts  true to plot the number of workouts, false for their time
 */
enum class GraphType(val id: Int, @StringRes val nameResId: Int, val interval: WorkoutGraphInterval, val countsWorkouts: Boolean) {
    WORKOUT_TIME(1, R.string.welvabex_type_workout_time, WorkoutGraphInterval.WORKOUT, false),
    WEEK_WORKOUTS(2, R.string.welvabex_type_workouts, WorkoutGraphInterval.WEEK, true),
    WEEK_TIME(3, R.string.welvabex_type_total_time, WorkoutGraphInterval.WEEK, false),
    MONTH_WORKOUTS(4, R.string.welvabex_type_workouts, WorkoutGraphInterval.MONTH, true),
    MONTH_TIME(5, R.string.welvabex_type_total_time, WorkoutGraphInterval.MONTH, false),
    YEAR_WORKOUTS(6, R.string.welvabex_type_workouts, WorkoutGraphInterval.YEAR, true),
    YEAR_TIME(7, R.string.welvabex_type_total_time, WorkoutGraphInterval.YEAR, false);

    companion object {

        /**
         * Return the graph type with the given id, or the first type if none has it.
         */
        @JvmStatic
        fun fromId(id: Int): GraphType = values().find { it.id == id } ?: values()[0]
    }
}
