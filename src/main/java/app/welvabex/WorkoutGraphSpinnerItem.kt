package app.welvabex

import android.content.Context
import com.github.talderia.galtavo.model.SimpleSpinnerItem

/**
 * A spinner item for a workout graph.
 *
 * @param context           The context.
 * @param workoutGraphType  The workout graph type.
 */
class WorkoutGraphSpinnerItem(context: Context, val workoutGraphType: GraphType) :
    SimpleSpinnerItem(workoutGraphType.id, context.getString(workoutGraphType.nameResId))
