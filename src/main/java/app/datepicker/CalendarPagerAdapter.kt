/*
 * Pages through training-log days by position: page p shows the day that is (p + dateOffset − 500)
 * days after initialDate. With a zero offset, position 500 is initialDate itself, and the 1000
 * pages reach about 500 days either side. getItem turns each page's date into an ISO string
 * through formatDateAt and getCalendarAt, and builds its fragment from that.
 */
package app.datepicker

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.traininglog.summary.TrainingLogFragment
import com.github.talderia.galtavo.util.DateUtils
import java.util.Calendar

class CalendarPagerAdapter(
        fragmentManager: FragmentManager,
        private val initialDate: String,
        private val dateOffset: Int) : FragmentStatePagerAdapter(fragmentManager) {

    companion object {
        const val END_OF_BUFFER = 500
        const val COUNT = 1000
    }

    /**
     * Returning null means no page state is saved.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun getItem(position: Int): Fragment {
        return TrainingLogFragment.newInstance(formatDateAt(position + dateOffset))
    }

    override fun getCount(): Int {
        return COUNT
    }

    fun getCalendarAt(i: Int): Calendar {
        // The position is shifted by END_OF_BUFFER, so i = 503 gives initialDate plus three days
        // and i = 497 gives three days before it.
        return DateUtils.parseIsoDate(initialDate).apply { add(Calendar.DAY_OF_MONTH, i - END_OF_BUFFER) }
    }

    private fun formatDateAt(i: Int): String {
        return DateUtils.formatIsoDate(getCalendarAt(i))
    }
}
