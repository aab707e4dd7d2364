/*
 * Renders one row per exercise summary in a training-log day. The outer adapter holds the display
 * settings (progress, set limit, category visibility and drag mode) and passes them to the view
 * holder's bind on every bind call. Changes made through updateItems or the dragEnabled setter
 * therefore reach rows only through notifyDataSetChanged. Each holder binds the header, the
 * category, the limited set list and the progress bar in turn. It hands the set views to a nested
 * ViewListBinder that fills the sets container. Pixel sizes are read from resources lazily, once
 * per holder.
 */
package app.traininglog.summary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.OVAL
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager
import app.ui.adapter.ViewHolderAdapter
import app.ui.adapter.ViewListBinder
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.common.view.TrainingLogLayout
import com.github.talderia.galtavo.model.HomeScreenCategoryVisibility
import com.github.talderia.galtavo.model.HomeScreenSetLimit
import com.github.talderia.galtavo.model.TrainingLog
import com.github.talderia.galtavo.model.TrainingLogSummary
import ui.binding.SetRowBinding

class TrainingLogSummaryAdapter(
        context: Context,
        private val fragmentManager: FragmentManager,
        trainingLogSummaries: List<TrainingLogSummary>,
        private var progressEnabled: Boolean,
        private var setLimit: HomeScreenSetLimit,
        private var categoryVisibility: HomeScreenCategoryVisibility) :
        ViewHolderAdapter<TrainingLogSummary, TrainingLogSummaryAdapter.TrainingLogSummaryViewHolder>(context, trainingLogSummaries) {
    /**
     * Toggling drag mode rebinds every row so that handles appear and set details hide; assigning
     * the same value still triggers a full rebind.
     */
    var dragEnabled = false
        set(dragEnabled) {
            field = dragEnabled
            notifyDataSetChanged()
        }

    /**
     * Each holder gets its own set binder, tied to the weightContainer of the binding inflated
     * here.
     */
    override fun createViewHolder(i: Int, layoutInflater: LayoutInflater, parent: ViewGroup): TrainingLogSummaryViewHolder {
        val binding = SetRowBinding.inflate(layoutInflater, parent, false)

        return TrainingLogSummaryViewHolder(binding, fragmentManager)
    }

    override fun bindViewHolder(i: Int, viewHolder: TrainingLogSummaryViewHolder) {
        getItem(i).also { viewHolder.bind(it, dragEnabled, progressEnabled, setLimit, categoryVisibility) }
    }

    /**
     * Stable ids come from exerciseId in getItemId, so each exercise should appear at most once
     * per list; two summaries with the same exerciseId would share an id.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getItemId(i: Int): Long {
        return getItem(i).exerciseId
    }

    /**
     * Replaces the items and all three display settings together, then rebinds every row;
     * dragEnabled keeps its current value.
     */
    fun updateItems(
            trainingLogSummaries: List<TrainingLogSummary>,
            progressEnabled: Boolean,
            setLimit: HomeScreenSetLimit,
            categoryVisibility: HomeScreenCategoryVisibility) {
        items = trainingLogSummaries
        this.setLimit = setLimit
        this.progressEnabled = progressEnabled
        this.categoryVisibility = categoryVisibility
        notifyDataSetChanged()
    }

    /**
     * The row binding keeps generic field names; in view_training_log_summary_row weightText is the
     * exercise name, timeText the category, badgeView the category dot, imageView the drag handle,
     * separator the group colour bar, badgeSeparator the divider, notesContainer the header text,
     * weightContainer the sets and repsContainer/repsText the "n more" line.
     */
    class TrainingLogSummaryViewHolder(
            private val binding: SetRowBinding,
            fragmentManager: FragmentManager) : ViewHolderAdapter.ViewHolder(binding.root) {
        /**
         * Set views are placed inside weightContainer, so hiding that container in drag mode hides
         * every set at once.
         */
        private val logsAdapter = TrainingLogLayoutAdapter(binding.root.context, binding.weightContainer, fragmentManager)
        /**
         * LazyThreadSafetyMode.NONE skips synchronization, so these values must only be read from
         * a single thread.
         */
        private val collapsedPaddingPx: Lazy<Int> = lazy(LazyThreadSafetyMode.NONE, CollapsedPaddingSupplier())
        private val expandedPaddingPx: Lazy<Int> = lazy(LazyThreadSafetyMode.NONE, ExpandedPaddingSupplier())
        /**
         * The shared TenDpSupplier object is the initializer; the value is still computed once per
         * holder, on first use.
         */
        private val colourDotSizePx: Lazy<Int> = lazy(LazyThreadSafetyMode.NONE, TenDpSupplier)

        /**
         * In drag mode the drag handle shows, while the sets, the more-sets line and the badge
         * divider hide. Category, more-sets and progress are bound afterwards, each by its own
         * helper.
         */
        fun bind(
                trainingLogSummary: TrainingLogSummary,
                dragEnabled: Boolean,
                progressEnabled: Boolean,
                homeScreenSetLimit: HomeScreenSetLimit,
                homeScreenCategoryVisibility: HomeScreenCategoryVisibility) {
            binding.weightText.text = trainingLogSummary.exerciseName
            binding.separator.setBackgroundColor(resolveGroupColour(trainingLogSummary))
            binding.imageView.visibility = if (dragEnabled) VISIBLE else GONE
            binding.badgeSeparator.visibility = if (dragEnabled) GONE else VISIBLE
            binding.weightContainer.visibility = if (dragEnabled) GONE else VISIBLE
            binding.repsContainer.visibility = if (dragEnabled) GONE else VISIBLE

            // The visibility lines above do not touch setsProgress, which is why bindSetsProgress
            // takes dragEnabled and hides the bar itself.
            bindCategory(trainingLogSummary, homeScreenCategoryVisibility)
            bindMoreSets(trainingLogSummary, homeScreenSetLimit)
            bindSetsProgress(trainingLogSummary, progressEnabled, dragEnabled)
        }

        /**
         * An inner class so it can reach binding's resources; it supplies the tighter header
         * padding used when no category line is shown.
         */
        private inner class CollapsedPaddingSupplier : () -> Int {
            override fun invoke(): Int {
                return binding.root.context.resources.getDimensionPixelOffset(R.dimen.reps_text_padding_iso)
            }
        }

        private inner class ExpandedPaddingSupplier : () -> Int {
            override fun invoke(): Int {
                return binding.root.context.resources.getDimensionPixelOffset(R.dimen.reps_text_padding)
            }
        }

        /**
         * There are three cases. None hides both name and dot and uses collapsed padding.
         * NameAndColour shows the name and a dot tinted with categoryColour. Any other value shows
         * the name only. Both shown cases use expanded padding.
         */
        private fun bindCategory(
                summary: TrainingLogSummary,
                visibility: HomeScreenCategoryVisibility) {
            val showCategoryName = visibility != HomeScreenCategoryVisibility.None
            val showCategoryColour = visibility == HomeScreenCategoryVisibility.NameAndColour

            if (!showCategoryName) {
                binding.timeText.visibility = GONE
                binding.badgeView.visibility = GONE
                binding.notesContainer.apply {
                    // Only the vertical padding changes; the left and right padding are kept as
                    // they are.
                    setPadding(paddingLeft, collapsedPadding, paddingRight, collapsedPadding)
                }
                return
            }

            binding.timeText.text = summary.categoryName
            binding.timeText.visibility = VISIBLE
            binding.notesContainer.apply {
                setPadding(paddingLeft, expandedPadding, paddingRight, expandedPadding)
            }

            if (showCategoryColour) {
                setColourDot(binding.badgeView, summary.categoryColour)
                binding.badgeView.visibility = VISIBLE
            } else {
                binding.badgeView.visibility = GONE
            }
        }

        private fun bindSetsProgress(summary: TrainingLogSummary, progressEnabled: Boolean, dragEnabled: Boolean) {
            // The bar is GONE when progress is off or while dragging, so it takes no space.
            if (!progressEnabled || dragEnabled) {
                binding.setsProgress.visibility = GONE
                return
            }

            val totalSets: Int = summary.trainingLogs.size
            val completedSets: Int = summary.trainingLogs
                    .filter { it.isComplete }
                    .count()

            // With no sets, or none completed, the bar turns INVISIBLE rather than GONE and keeps
            // its space. For example, 4 sets with 0 complete hides it, while 4 sets with 1
            // complete calls setProgress(4, 1).
            if (totalSets == 0 || completedSets == 0) {
                binding.setsProgress.visibility = INVISIBLE
                return
            }

            binding.setsProgress.apply {
                setProgress(totalSets, completedSets)
                visibility = VISIBLE
            }
        }

        private val collapsedPadding: Int
            get() = collapsedPaddingPx.value

        private val expandedPadding: Int
            get() = expandedPaddingPx.value

        private val colourDotSize: Int
            get() = colourDotSizePx.value

        /**
         * moreSetsCount holds the total number of sets, not the hidden ones. For example, 7 sets
         * with a First limit of 3 binds three sets and passes diff = 4 to the "n more" text.
         */
        private fun bindMoreSets(summary: TrainingLogSummary, limit: HomeScreenSetLimit) {
            val allSets = summary.trainingLogs
            val visibleSets = limitLogs(allSets, limit)
            val moreSetsCount: Int = allSets.size

            logsAdapter.bindAll(visibleSets)

            if (moreSetsCount > visibleSets.size) {
                val diff: Int = moreSetsCount - visibleSets.size
                binding.repsText.text = view.context.getString(R.string.n_more, diff)
                binding.repsText.visibility = VISIBLE
            } else {
                binding.repsText.visibility = GONE
            }
        }

        @ColorInt
        private fun resolveGroupColour(summary: TrainingLogSummary): Int {
            // Zero means no group colour and maps to transparent, so a stored colour of exactly 0
            // also shows nothing.
            return if (summary.workoutGroupColour != 0) summary.workoutGroupColour else Color.TRANSPARENT
        }

        /**
         * take and takeLast return the whole list when value exceeds its size, and throw
         * IllegalArgumentException when value is negative.
         */
        private fun limitLogs(list: List<TrainingLog>, limit: HomeScreenSetLimit): List<TrainingLog> {
            return when (limit.type) {
                HomeScreenSetLimit.Type.First -> list.take(limit.value)
                HomeScreenSetLimit.Type.Last -> list.takeLast(limit.value)
            }
        }

        /**
         * Reuses the ImageView's GradientDrawable when there is one and recolours it in place.
         * Otherwise it creates a 10 dp oval; the size is set only on that new drawable.
         */
        private fun setColourDot(view: ImageView, @ColorInt colour: Int) {
            val drawable = view.drawable
            ((drawable as? GradientDrawable) ?: GradientDrawable().also {
                it.shape = OVAL
                it.setSize(colourDotSize, colourDotSize)
            }).apply {
                setColor(colour)
                view.setImageDrawable(this)
            }
        }

        /**
         * Binds each TrainingLog into a TrainingLogLayout and passes the holder's fragment manager
         * on to the layout's header and details.
         */
        private class TrainingLogLayoutAdapter(
                context: Context,
                parent: ViewGroup,
                private val fragmentManager: FragmentManager) :
                ViewListBinder<TrainingLog, TrainingLogLayout>(context, parent, ViewListBinder.RecycleMode.HIDE) {

            override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): TrainingLogLayout {
                return layoutInflater.inflate(R.layout.view_training_log, parent, false) as TrainingLogLayout
            }

            /**
             * trainingLog is assigned to the view before its header and details are bound.
             */
            override fun bindView(trainingLog: TrainingLog, view: TrainingLogLayout) {
                view.trainingLog = trainingLog
                view.header.bind(fragmentManager, trainingLog)
                view.details.bind(fragmentManager, trainingLog)
            }
        }
    }
}
