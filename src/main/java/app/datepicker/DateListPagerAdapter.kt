/*
 * Pages through an explicit list of date strings, with one TrainingLogFragment per entry and a
 * page count that follows the list's size. dates is a var, so callers can swap in a new list.
 */
package app.datepicker

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.traininglog.summary.TrainingLogFragment

class DateListPagerAdapter(var dates: List<String>, fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {

    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun getItem(position: Int): Fragment {
        return TrainingLogFragment.newInstance(dates[position])
    }

    override fun getCount(): Int {
        return dates.size
    }

    /**
     * POSITION_NONE makes the pager rebuild every page whenever a data set change is notified, so
     * swapped lists never show stale fragments.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun getDateAt(position: Int) = dates[position]
}
