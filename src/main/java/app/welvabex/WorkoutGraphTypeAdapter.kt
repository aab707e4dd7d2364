package app.welvabex

import android.content.Context
import com.github.talderia.galtavo.R
import app.ui.adapter.TitledSpinnerAdapter

/**
 * A custom spinner adapter that displays graph types with a header, title and sub-title.
 *
 * @constructor  Construct a new spinner adapter.
 *
 * @param context   The context.
 * @param list      The list of workout graph types.
 */
class WorkoutGraphTypeAdapter(context: Context, list: List<WorkoutGraphSpinnerItem>) : TitledSpinnerAdapter<WorkoutGraphSpinnerItem>(context, list) {

    override fun getTitle(item: WorkoutGraphSpinnerItem, position: Int) = item.name

    // The interval header is shown for the first item and wherever the interval changes
    override fun hasSubtitle(item: WorkoutGraphSpinnerItem, position: Int): Boolean {
        // Headers only mark changes between neighbours, so items must be ordered by interval;
        // WORKOUT, WEEK, WORKOUT would show three headers.
        val previousItem = if (position > 0) getItem(position - 1) else null
        return previousItem?.workoutGraphType?.interval != item.workoutGraphType.interval
    }

    override fun getSubtitle(item: WorkoutGraphSpinnerItem, position: Int) =
        when (item.workoutGraphType.interval) {
            WorkoutGraphInterval.WORKOUT -> context.getString(R.string.workout_graph_type_workout)
            WorkoutGraphInterval.WEEK -> context.getString(R.string.workout_graph_type_week)
            WorkoutGraphInterval.MONTH -> context.getString(R.string.workout_graph_type_month)
            WorkoutGraphInterval.YEAR -> context.getString(R.string.workout_graph_type_year)
        }

    override fun getDisplayText(item: WorkoutGraphSpinnerItem, position: Int) = item.name

}
