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
class WelvaBexTypeAdapter(context: Context, list: List<WelvaBexSpinnerItem>) : TitledSpinnerAdapter<WelvaBexSpinnerItem>(context, list) {

    override fun getTitle(item: WelvaBexSpinnerItem, position: Int) = item.name

    // The interval header is shown for the first item and wherever the interval changes
    override fun hasSubtitle(item: WelvaBexSpinnerItem, position: Int): Boolean {
        // Headers only mark changes between neighbours, so items must be ordered by interval;
        // WORKOUT, WEEK, WORKOUT would show three headers.
        val previousItem = if (position > 0) getItem(position - 1) else null
        return previousItem?.welvaBexType?.interval != item.welvaBexType.interval
    }

    override fun getSubtitle(item: WelvaBexSpinnerItem, position: Int) =
        when (item.welvaBexType.interval) {
            WelvaBexInterval.WORKOUT -> context.getString(R.string.workout_graph_type_workout)
            WelvaBexInterval.WEEK -> context.getString(R.string.workout_graph_type_week)
            WelvaBexInterval.MONTH -> context.getString(R.string.workout_graph_type_month)
            WelvaBexInterval.YEAR -> context.getString(R.string.workout_graph_type_year)
        }

    override fun getDisplayText(item: WelvaBexSpinnerItem, position: Int) = item.name

}
