/*
 * Lists categories in a panel and reloads them through a CategoryListLoader whenever the fragment
 * starts or a bus event reports a category update or a new sort order. Params in the arguments
 * decide whether an options menu is built and whether rows offer the edit/delete overflow. The
 * adapter is created on the first load result and reused afterwards; it outlives the view, so
 * onViewCreated can reattach it. Row taps go to the parent fragment's CategoryCallback, overflow
 * actions open the editor or the delete dialog, and a successful delete starts another load.
 */
package app.category

import com.squareup.otto.Subscribe

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import app.category.editor.CategoryEditorFragment
import app.category.sort.CategorySortDialogFragment
import app.task.ResultCallback
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.Category
import com.github.talderia.galtavo.model.event.CategoryListSortOrderUpdatedEvent
import com.github.talderia.galtavo.model.event.CategoryUpdatedEvent
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.InstanceHolder
import com.github.talderia.galtavo.util.TaskUtils
import extensions.getParcelableOrThrow
import extensions.setItemVisibility
import extensions.showDialogFragment
import kotlinx.parcelize.Parcelize
import ui.binding.ListPanelBinding

class CategoryListFragment : Fragment() {

    @Parcelize
    private data class Params(
            val shouldCreateOptionsMenu: Boolean,
            val shouldAllowEdit: Boolean

    ) : Parcelable

    companion object {

        @JvmStatic
        fun createInstance(
                shouldCreateOptionsMenu: Boolean,
                shouldAllowEdit: Boolean): CategoryListFragment {

            return CategoryListFragment().apply {
                arguments = Bundle().apply {
                    // onCreate reads this key back, so the two names must match.
                    putParcelable("params", Params(shouldCreateOptionsMenu, shouldAllowEdit))
                }
            }
        }
    }

    private lateinit var params: Params

    private var binding: ListPanelBinding? = null
    private var adapter: CategoryListAdapter? = null
    private var loader: CategoryListLoader? = null
    private var listener: CategoryCallback? = null
    private var menu: Menu? = null

    /**
     * Bus handlers fire only between the register call in onStart and the unregister call in
     * onStop.
     */
    @Subscribe
    fun onCategoryUpdatedEvent(event: CategoryUpdatedEvent) {
        loadCategories()
    }

    @Subscribe
    fun onCategoryListSortOrderUpdatedEvent(event: CategoryListSortOrderUpdatedEvent) {
        loadCategories()
    }

    /**
     * Does nothing when there is no adapter yet or the parent fragment is not a CategoryCallback.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        adapter?.getItem(position)
                ?.let { listener?.onCategorySelected(it) }
    }

    private val loaderCallback = ResultCallback<List<Category>> { categories ->
        showCategories(categories)
    }

    private val categoryCallback = object : CategoryListAdapter.CategoryListItemCallback {

        override fun onCategoryEdit(category: Category) {
            showEditDialog(category)
        }

        override fun onCategoryDelete(category: Category) {
            showDeleteDialog(category)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Null when the parent fragment does not implement CategoryCallback, in which case row
        // taps are ignored.
        listener = parentFragment as? CategoryCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        params = requireArguments().getParcelableOrThrow("params")

        setHasOptionsMenu(params.shouldCreateOptionsMenu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        if (params.shouldCreateOptionsMenu) {
            inflater.inflate(R.menu.category_list, menu)
            updateMenuItems(menu)
            // this.menu is set only here, so the menu!! in toggleSortMode relies on this branch
            // having run.
            this.menu = menu
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?

    ): View? {
        binding = ListPanelBinding.inflate(inflater, container, false)
                .apply {
                    list.setOnItemClickListener(itemClickListener)
                }

        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The loader is cancelled only on destroy, so a load still running at onStop may deliver
        // later; showCategories then returns early if the view is gone.
        TaskUtils.cancel(loader)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_reorder_categories -> showReorderDialog()

            R.id.menu_sort_by_colour -> toggleSortMode()
        }
        // The selection is always passed on to super, and its result is returned even for items
        // handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()

        InstanceHolder.getInstance().unregister(this)
    }

    override fun onStart() {
        super.onStart()

        InstanceHolder.getInstance().register(this)
        // Reloads on every start, which also refills a view recreated since the last load.
        loadCategories()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After the view is recreated the old adapter still exists, so it is attached to the new
        // list here. On first creation adapter is still null, and showCategories attaches it
        // instead.
        adapter?.let { requireBinding().list.adapter = it }
    }

    private fun requireBinding(): ListPanelBinding {
        return requireNotNull(binding) { "binding was null" }
    }

    private fun showReorderDialog() {
        CategorySortDialogFragment.newInstance()
                .showDialogFragment(parentFragmentManager, "category_reorder_dialog_fragment")
    }

    private fun loadCategories() {
        // Any running load is cancelled before a new one starts, and the field then refers to the
        // newest loader.
        TaskUtils.cancel(loader)
        loader = CategoryListLoader(requireContext(), loaderCallback).also { it.execute() }
    }

    private fun showCategories(categories: List<Category>) {
        // No view to show into; onStart reloads once the view exists again.
        if (binding == null) return
        val adapter = adapter
        if (adapter == null) {
            this.adapter = CategoryListAdapter(
                    requireContext(),
                    categories,
                    categoryCallback,
                    params.shouldAllowEdit

            ).apply {
                requireBinding().list.adapter = this
            }
        } else {
            // Later loads only swap the items and notify, keeping the same adapter on the list.
            adapter.items = categories
            adapter.notifyDataSetChanged()
        }

        // An empty result hides the list and shows the title instead, for example when there are
        // no categories and no favourites.
        val haveCategories = categories.isNotEmpty()
        requireBinding().list.visibility = if (haveCategories) View.VISIBLE else View.GONE
        requireBinding().title.visibility = if (haveCategories) View.GONE else View.VISIBLE
    }

    private fun showEditDialog(category: Category) {
        CategoryEditorFragment.newInstanceForId(category.id)
                .showDialogFragment(parentFragmentManager, "category_add_edit_dialog_fragment")
    }

    private fun showDeleteDialog(category: Category) {
        CategoryDeleteDialog.show(requireContext(), category) {
            loadCategories()
        }
    }

    private fun toggleSortMode() {
        // Flips the colour setting, then updates the menu item to match and rebinds the rows so
        // their circles follow the new value.
        AppSettings.setCategoryShowColours(!AppSettings.isCategoryShowColours())

        updateMenuItems(menu!!)
        adapter?.notifyDataSetChanged()
    }

    private fun updateMenuItems(menu: Menu) {
        // The item is visible only while colours are shown.
        menu.setItemVisibility(R.id.menu_sort_by_colour, AppSettings.isCategoryShowColours())
    }
}
