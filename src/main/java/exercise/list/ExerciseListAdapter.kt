/*
 * Backs a list view with ExerciseListItem rows. Each row binds the name, a details line built from
 * the item's details type, a star selected by the favourite flag and an overflow button. Clicks go
 * to the ItemActionListener with the row's item. allowEdit decides whether edit and delete show in
 * the popup menu.
 */
package exercise.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.github.talderia.galtavo.R
import exercise.list.ExerciseListLoader.ExerciseListItem

/**
 * Rows of the exercise list: a favourite star, the name with the chosen details, and a menu with
 * history, and with edit and delete when editing is allowed.
 */
class ExerciseListAdapter(
        private val context: Context,
        private val allowEdit: Boolean,
        var items: List<ExerciseListItem>,
        private val listener: ItemActionListener
) : BaseAdapter() {

    interface ItemActionListener {
        fun onItemClicked(exerciseListItem: ExerciseListItem)

        fun onHistoryClicked(exerciseListItem: ExerciseListItem)

        fun onDeleteClicked(exerciseListItem: ExerciseListItem)

        fun onEditClicked(exerciseListItem: ExerciseListItem)
    }

    private val inflater = LayoutInflater.from(context)

    override fun getCount() = items.size

    override fun getItem(position: Int): ExerciseListItem = items[position]

    /**
     * The exercise id is the row id, which is what lets hasStableIds return true; that holds while
     * ids in items are unique.
     */
    override fun getItemId(position: Int) = items[position].exercise.id

    override fun hasStableIds() = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row keeps its old text and listeners, so every field and listener below is
        // set again on each call.
        val view = convertView ?: inflater.inflate(R.layout.list_item_exercise, parent, false)
        val item = getItem(position)
        val exercise = item.exercise

        view.findViewById<TextView>(R.id.exercise_name)!!.text = exercise.name

        val details = formatDetails(item)
        val detailsView = view.findViewById<TextView>(R.id.exercise_details)!!
        detailsView.text = details
        // With no detail enabled the joined string is empty, and the line is hidden rather than
        // left blank.
        detailsView.visibility = if (details.isEmpty()) View.GONE else View.VISIBLE

        val favouriteView = view.findViewById<ImageView>(R.id.favourite_button)!!
        favouriteView.isSelected = exercise.isFavourite
        favouriteView.setOnClickListener { listener.onItemClicked(item) }

        val menuButton = view.findViewById<View>(R.id.overflow_button)!!
        menuButton.setOnClickListener { showMenu(it, item) }
        return view
    }

    /**
     * Joins the enabled parts with " · ", workout count first. Example: with both enabled, 3
     * workouts and no last date give the plural count text, then " · ", then the never-used
     * string.
     */
    private fun formatDetails(item: ExerciseListItem): String {
        val parts = mutableListOf<String>()
        if (item.detailsType.isWorkoutCountEnabled) {
            val count = item.exercise.workoutCount
            // count is passed twice: once to choose the plural form, once as the format argument.
            parts.add(context.resources.getQuantityString(R.plurals.exercise_list_workout_count, count, count))
        }
        if (item.detailsType.isLastUsedEnabled) {
            val lastDate = item.exercise.lastWorkoutDate
            parts.add(if (lastDate == null) context.getString(R.string.exercise_list_never_used)
                    else context.getString(R.string.exercise_list_last_used, lastDate))
        }
        return parts.joinToString(" · ")
    }

    private fun showMenu(anchor: View, item: ExerciseListItem) {
        val popupMenu = PopupMenu(context, anchor)
        popupMenu.inflate(R.menu.exercise_list_item)
        // When editing is off, edit and delete are hidden, so they cannot be chosen.
        popupMenu.menu.findItem(R.id.menu_edit).isVisible = allowEdit
        popupMenu.menu.findItem(R.id.menu_delete).isVisible = allowEdit
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_history -> listener.onHistoryClicked(item)
                R.id.menu_edit -> listener.onEditClicked(item)
                R.id.menu_delete -> listener.onDeleteClicked(item)
            }
            // Returns true for every item, so the click counts as handled even for ids the when
            // ignores.
            true
        }
        popupMenu.show()
    }
}
