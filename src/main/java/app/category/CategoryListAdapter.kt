/*
 * Turns a list of categories into rows, each with a name label, an optional colour circle, an
 * image shown for favourites and an overflow frame. Each ViewHolder is created once with the
 * shared callback, and bind stores the row's current category. The overflow path runs from a frame
 * click through DelegatingClickListener to a popup menu, which reports edit or delete for
 * whichever category the row shows at click time. The favourites pseudo-category, id -1, gets an
 * emphasized label and never an overflow menu.
 */
package app.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import app.ui.adapter.ViewHolderAdapter
import com.github.talderia.galtavo.util.SpanBuilder
import app.text.EmphasisSpan
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.Category
import com.github.talderia.galtavo.util.AppSettings
import ui.binding.CircleAvatarRowBinding

internal class CategoryListAdapter(
        context: Context,
        items: List<Category>,
        private val callback: CategoryListItemCallback,
        private val allowOverflow: Boolean

) : ViewHolderAdapter<Category, CategoryListAdapter.ViewHolder>(context, items) {

    interface CategoryListItemCallback {
        fun onCategoryEdit(category: Category)

        fun onCategoryDelete(category: Category)
    }

    class ViewHolder(
            private val binding: CircleAvatarRowBinding,
            private val callback: CategoryListItemCallback

    ) : ViewHolderAdapter.ViewHolder(binding.root) {

        /**
         * Read by the menu listener and assigned only in bind, which has to run before a menu item
         * can be picked, or the read throws.
         */
        private lateinit var category: Category

        private val menuItemListener = PopupMenu.OnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_edit -> callback.onCategoryEdit(category)

                R.id.menu_delete -> callback.onCategoryDelete(category)
            }
            // Returns true for every item, so the click counts as handled even for ids not matched
            // above.
            true
        }

        init {
            binding.frame.setOnClickListener(DelegatingClickListener(this))
        }

        fun bind(category: Category, allowOverflow: Boolean) {
            this.category = category

            val isFavourite = category.isFavouriteCategory
            // For example, allowOverflow true with id -1 gives false, so favourites hide the frame
            // even in editable lists.
            val allowOverflowForCategory = allowOverflow && !isFavourite

            binding.label.text = if (isFavourite) {
                SpanBuilder()
                        .append(category.name, EmphasisSpan())
                        .build()
            } else {
                category.name
            }

            binding.frame.setVisibility(if (allowOverflowForCategory) View.VISIBLE else View.GONE)
            binding.image.visibility = if (isFavourite) View.VISIBLE else View.GONE

            if (AppSettings.isCategoryShowColours()) {
                if (category.id == -1L) {
                    // INVISIBLE keeps the circle's space in the row for favourites, whereas GONE,
                    // used when colours are off, removes it.
                    binding.circle.visibility = View.INVISIBLE
                } else {
                    binding.circle.setColour(category.colour)
                    binding.circle.visibility = View.VISIBLE
                }
            } else {
                binding.circle.visibility = View.GONE
            }
        }

        private fun handleOverflowClick(view: View) {
            showOverflowMenu()
        }

        private fun showOverflowMenu() {
            val popupMenu = PopupMenu(view.context, binding.frame).apply {
                inflate(R.menu.category_overflow)
                setOnMenuItemClickListener(menuItemListener)
            }

            popupMenu.show()
        }

        // The favourites pseudo-category has id -1
        private val Category.isFavouriteCategory get() = id == -1L

        private class DelegatingClickListener(
                private val viewHolder: ViewHolder

        ) : View.OnClickListener {

            override fun onClick(view: View) {
                viewHolder.handleOverflowClick(view)
            }
        }
    }

    override fun bindViewHolder(position: Int, viewHolder: ViewHolder) {
        viewHolder.bind(getItem(position), allowOverflow)
    }

    override fun createViewHolder(position: Int, layoutInflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return CircleAvatarRowBinding.inflate(layoutInflater, parent, false)
                .let { ViewHolder(it, callback) }
    }

    /**
     * The category id serves as the stable id, and the favourites row uses -1.
     */
    override fun getItemId(position: Int) = getItem(position).id

    override fun hasStableIds() = true
}
