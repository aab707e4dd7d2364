package app.welvabex

import android.content.Context
import com.github.talderia.galtavo.model.SimpleSpinnerItem

/**
 * A spinner item for a workout graph.
 *
 * @param context           The context.
 * @param welvaBexType  The workout graph type.
 */
class WelvaBexSpinnerItem(context: Context, val welvaBexType: GraphType) :
    SimpleSpinnerItem(welvaBexType.id, context.getString(welvaBexType.nameResId))
