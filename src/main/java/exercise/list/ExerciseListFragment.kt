/*
 * Shows a selectable list of exercises for one category, or for every category when the id is -1,
 * and lets the user favourite, edit, delete or open the history of each one. Its settings travel
 * as a parcelable Params in the fragment arguments and saved state. Every resume, menu toggle,
 * search change or delete starts an ExerciseListLoader, whose result reaches showResults through
 * resultCallback and fills the adapter. Row actions come back through itemActionListener, and taps
 * on a whole row go to the parent fragment's selection listener. An edit result is held in
 * pendingCallback until onResume, which posts the event after reloading.
 */
package exercise.list

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import androidx.fragment.app.ListFragment
import app.db.ExerciseDao
import app.fenvinia.ExerciseSelectionListener
import app.task.ResultCallback
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity
import com.github.talderia.galtavo.model.Exercise
import com.github.talderia.galtavo.model.ExerciseListDetailsType
import com.github.talderia.galtavo.model.event.ExerciseEditedEvent
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.Callback
import com.github.talderia.galtavo.util.IntentFactory
import com.github.talderia.galtavo.util.InstanceHolder
import com.github.talderia.galtavo.util.TaskUtils
import com.github.talderia.galtavo.util.ThemeAttributes
import exercise.list.ExerciseListLoader.ExerciseListItem
import exercise.list.ExerciseListLoader.ExerciseListResult
import extensions.getHtmlString
import extensions.getParcelableOrThrow
import extensions.setItemVisibility
import android.text.style.ForegroundColorSpan
import com.github.talderia.galtavo.util.SpanBuilder

/**
 * Display a list of exercises to select.
 */
class ExerciseListFragment : ListFragment() {

    /**
     * Holds the most recent loader, so the next reload and onDestroy can pass it to
     * TaskUtils.cancel.
     */
    private var loadTask: ExerciseListLoader? = null
    private lateinit var params: Params
    /**
     * Null until the first result arrives; showResults creates it once and then only swaps its
     * items.
     */
    private var adapter: ExerciseListAdapter? = null
    /**
     * Set only when the parent fragment implements ExerciseSelectionListener; otherwise it stays
     * null and row taps do nothing.
     */
    private var listener: ExerciseSelectionListener? = null
    /**
     * Work deferred from onActivityResult until the next onResume, then cleared so it runs only
     * once.
     */
    private var pendingCallback: Callback? = null
    /**
     * Kept so that onOptionsItemSelected can refresh the toggle items after changing the setting.
     */
    private var optionsMenu: Menu? = null

    private val resultCallback = ResultCallback<ExerciseListResult> { result -> showResults(result) }

    private val itemActionListener = object : ExerciseListAdapter.ItemActionListener {
        override fun onItemClicked(exerciseListItem: ExerciseListLoader.ExerciseListItem) {
            // In the all-categories list, unfavouriting makes the row disappear, so the user
            // confirms first; every other tap flips the flag at once.
            if (params.isAllCategories && exerciseListItem.exercise.isFavourite) {
                confirmRemoveFavourite(exerciseListItem)
            } else {
                toggleFavourite(exerciseListItem)
            }
        }

        override fun onHistoryClicked(exerciseListItem: ExerciseListLoader.ExerciseListItem) {
            openHistory(exerciseListItem)
        }

        override fun onDeleteClicked(exerciseListItem: ExerciseListLoader.ExerciseListItem) {
            confirmDelete(exerciseListItem)
        }

        override fun onEditClicked(exerciseListItem: ExerciseListLoader.ExerciseListItem) {
            openEditExercise(exerciseListItem)
        }
    }

    val categoryId: Long
        get() = params.categoryId

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = parentFragment as? ExerciseSelectionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the fragment is recreated, the saved params carry any search query set later
        // through setSearchQuery; on first creation the arguments from newInstance are used.
        val savedState = savedInstanceState ?: requireArguments()
        params = savedState.getParcelableOrThrow(KEY_PARAMS)

        // Add options menu
        setHasOptionsMenu(params.shouldCreateOptionsMenu)
    }

    override fun onResume() {
        super.onResume()

        // Reload the list
        reloadList()

        // Run any pending callbacks
        val pendingCallback = pendingCallback
        // The field is copied into a local first, so the callback runs on a stable value before
        // the field is cleared.
        pendingCallback?.run()
        this.pendingCallback = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val newShowDetailsType: ExerciseListDetailsType
        when (item.itemId) {
            // Each menu item flips one detail flag of the stored setting; any other item id falls
            // through to the default handling.
            R.id.menu_toggle_workout_count -> newShowDetailsType = AppSettings.getExerciseListShowDetailsType().toggleWorkoutCountEnabled()
            R.id.menu_toggle_last_used_date -> newShowDetailsType = AppSettings.getExerciseListShowDetailsType().toggleLastUsedDateEnabled()
            else -> return super.onOptionsItemSelected(item)
        }

        // The new value is saved before reloading, because reloadList reads the setting from
        // AppSettings again.
        AppSettings.setExerciseListShowDetailsType(newShowDetailsType)
        reloadList()

        val optionsMenu = optionsMenu
        optionsMenu?.let { updateMenuToggles(it) }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Only inflate the menu when this fragment was configured to show it
        if (params.shouldCreateOptionsMenu) {
            inflater.inflate(R.menu.exercise_list, menu)

            // Each toggle item is shown only while its detail is enabled in the current setting.
            updateMenuToggles(menu)

            optionsMenu = menu
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The params are written back so the current search query survives recreation.
        outState.putParcelable(KEY_PARAMS, params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Display a different empty text message dependant of the fragment configuration
        val emptyText: CharSequence
        // Fragments that show the options menu also get a second line with a create tip. The two
        // lines are coloured from the theme attributes.
        if (params.shouldCreateOptionsMenu) {
            val message = SpanBuilder()
                    .append(getString(R.string.empty_exercise_list), ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.list_row_category_text_color)))
                    .append("\n")
                    .append(getString(R.string.empty_exercise_list_create_tip), ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.custom_exercise_list_item_text_color)))
                    .build()

            emptyText = message
        } else {
            emptyText = getString(R.string.empty_exercise_list)
        }

        setEmptyText(emptyText)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Casts the adapter item at the clicked position. The row is ignored if there is no
        // adapter yet.
        val exerciseListItem = adapter?.getItem(position) as ExerciseListItem?
        if (exerciseListItem != null) {
            listener?.onExerciseSelected(exerciseListItem.exercise)
        }
    }

    override fun onDestroy() {
        // Cancels any loader still in flight once the fragment is gone.
        super.onDestroy()

        // Cancel the load task
        TaskUtils.cancel(loadTask)
    }

    /**
     * @param searchQuery The query to reload the list with
     */
    fun setSearchQuery(searchQuery: String?) {
        // Params is mutable here, so the new query is also saved in onSaveInstanceState.
        params.searchQuery = searchQuery
        reloadList()
    }

    private fun confirmDelete(exerciseListItem: ExerciseListItem) {
        // The list is reloaded from the database after the deleter's callback runs.
        ExerciseDeleter.confirm(requireContext(), exerciseListItem.exercise) { reloadList() }
    }

    private fun confirmRemoveFavourite(exerciseListItem: ExerciseListItem) {
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.remove_favourite_title)
                .setMessage(requireContext().getHtmlString(R.string.remove_favourite_message, exerciseListItem.exercise.name))
                .setPositiveButton(R.string.remove) { _, _ -> toggleFavourite(exerciseListItem) }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
    }

    /**
     * Initialise or load any results
     */
    private fun reloadList() {
        // The previous loader, which is null on the first call, is cancelled before a new one
        // starts. Only the newest loader is kept in loadTask.
        TaskUtils.cancel(loadTask)

        // The category, query and detail setting are read at call time, so any change made just
        // before calling reloadList is picked up.
        val task = ExerciseListLoader(
                requireContext(),
                params.categoryId,
                params.searchQuery,
                AppSettings.getExerciseListShowDetailsType(),
                resultCallback
        )
        task.execute()
        loadTask = task
    }

    private fun showResults(result: ExerciseListResult) {
        // Results that arrive after the fragment has detached are dropped.
        val context = context ?: return

        // Create the adapter on first load, otherwise update its items
        if (adapter == null) {
            // The edit and delete controls depend on shouldAllowEdit, which is fixed when the
            // adapter is built.
            val newAdapter = ExerciseListAdapter(
                    context,
                    params.shouldAllowEdit,
                    result.items,
                    itemActionListener
            )
            listAdapter = newAdapter
            adapter = newAdapter
        } else {
            // Later loads replace the whole item list and redraw.
            adapter!!.items = result.items
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun openEditExercise(exerciseListItem: ExerciseListItem) {
        // Started for a result, so onActivityResult can catch the edited exercise under
        // REQUEST_CODE_ADD_EDIT.
        val intent = ExerciseAddEditActivity.createEditIntent(requireContext(), exerciseListItem.exercise.id)
        startActivityForResult(intent, REQUEST_CODE_ADD_EDIT)
    }

    private fun openHistory(exerciseListItem: ExerciseListItem) {
        val intent = IntentFactory.createExerciseOverviewIntent(context, exerciseListItem.exercise.id)
        startActivity(intent)
    }

    private fun toggleFavourite(exerciseListItem: ExerciseListItem) {
        val exercise = exerciseListItem.exercise
        // The new value is the opposite of the exercise's current flag. For example, a favourite
        // exercise is written as false.
        val newIsFavourite = !exercise.isFavourite
        // The list is changed only when the database write reports success, so the UI never shows
        // a state that was not stored.
        val success = ExerciseDao(requireContext()).setFavourite(exercise.id, newIsFavourite)
        if (success) {
            // Remove the exercise from this list if we no longer want it to be "favourite" and we
            // are displaying all categories
            if (!newIsFavourite && params.isAllCategories) {
                // Example: with categoryId -1, unfavouriting removes the row from a copy of the
                // items, and the copy then replaces the adapter's list. In a specific category,
                // the exercise object's flag is flipped in place and the row is redrawn.
                val items = adapter?.items
                if (!items.isNullOrEmpty()) {
                    val newItems = items.toMutableList()
                    newItems.remove(exerciseListItem)

                    adapter?.items = newItems
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // Change the favourites status of the item
                exercise.setIsFavourite(newIsFavourite)

                // We only need to refresh the UI
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The visibility of each toggle item follows the matching flag in the stored detail setting.
     */
    private fun updateMenuToggles(menu: Menu) {
        val showDetails = AppSettings.getExerciseListShowDetailsType()
        menu.setItemVisibility(R.id.menu_toggle_workout_count, showDetails.isWorkoutCountEnabled)
        menu.setItemVisibility(R.id.menu_toggle_last_used_date, showDetails.isLastUsedEnabled)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Exercise edited: publish the event once the fragment is resumed
        if (requestCode == REQUEST_CODE_ADD_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            // Only a successful edit that returns data carrying an "exercise" extra schedules
            // anything.
            val exercise = data.getParcelableExtra<Exercise>("exercise")
            if (exercise != null) {
                // The event is not posted here. onActivityResult runs before onResume, so posting
                // happens from onResume, right after the list has been reloaded.
                pendingCallback = Callback { InstanceHolder.getInstance().post(ExerciseEditedEvent(exercise)) }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        private const val KEY_PARAMS = "params"
        /**
         * The request code identifies results from the add/edit activity in onActivityResult.
         */
        private const val REQUEST_CODE_ADD_EDIT = 102

        @JvmStatic
        fun newInstance(categoryId: Long, searchQuery: String?, shouldCreateOptionsMenu: Boolean, shouldAllowEdit: Boolean): ExerciseListFragment {
            // The params go into the arguments, so onCreate can read them back even when there is
            // no saved state.
            val params = Params(categoryId, searchQuery, shouldCreateOptionsMenu, shouldAllowEdit)

            return ExerciseListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PARAMS, params)
                }
            }
        }

        /**
         * Fragment params.
         */
        private data class Params(
                val categoryId: Long,
                var searchQuery: String?,
                val shouldCreateOptionsMenu: Boolean,
                val shouldAllowEdit: Boolean) : Parcelable {

            // A category id of -1 lists all categories
            val isAllCategories: Boolean
                get() = categoryId == -1L

            /**
             * Nothing in Params needs special parcel handling, so no content flags are reported.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The write order here must match the read order in createFromParcel. Adding a field
             * means changing both.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeLong(categoryId)
                out.writeString(searchQuery)
                // Booleans are stored as 1 or 0, and read back as true for any value other than 0.
                out.writeInt(if (shouldCreateOptionsMenu) 1 else 0)
                out.writeInt(if (shouldAllowEdit) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Params> = object : Parcelable.Creator<Params> {
                    override fun createFromParcel(parcel: Parcel): Params {
                        return Params(
                                categoryId = parcel.readLong(),
                                searchQuery = parcel.readString(),
                                shouldCreateOptionsMenu = parcel.readInt() != 0,
                                shouldAllowEdit = parcel.readInt() != 0)
                    }

                    // Required by Parcelable.Creator for building typed arrays. It returns nulls
                    // of the given size.
                    override fun newArray(size: Int): Array<Params?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

}
