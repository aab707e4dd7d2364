/*
 * Builds, as a BackgroundTask result, the list of dates to page through: every stored workout date
 * plus the selected date and today. A HashSet removes duplicates, and the result is sorted.
 */
package app.datepicker

import android.content.Context
import app.db.StatisticsRepository
import app.task.BackgroundTask
import app.task.ResultCallback
import com.github.talderia.galtavo.util.DateUtils

class DateListLoader(
        context: Context,
        private val selectedDate: String,
        callback: ResultCallback<List<String>>) : BackgroundTask<List<String>>(context, callback) {

    override fun computeResult(): List<String> {
        val repository = StatisticsRepository(appContext)
        val allDates = repository.workoutDates.toHashSet().also {
            if (!it.contains(selectedDate)) {
                it.add(selectedDate)
            }
            val today = DateUtils.todayDateString()
            if (!it.contains(today)) {
                it.add(today)
            }
        }
        // This is a plain string sort, so it is chronological only when every entry uses the same
        // fixed-width date format.
        return allDates.sorted()
    }
}
