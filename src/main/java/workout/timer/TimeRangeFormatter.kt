/*
 * Builds a start–end text for a workout whose start and end are both set, in the device's time
 * format. Each end of the range is formatted on its own. If it falls on the workout's date it
 * shows only the time; otherwise a month and day are added. Without both times the result is null.
 */
package workout.timer

import android.content.Context
import android.text.format.DateFormat
import com.github.talderia.galtavo.model.WorkoutTime
import com.github.talderia.galtavo.util.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.text.SimpleDateFormat

object TimeRangeFormatter {

    @JvmStatic
    fun formatTimeRange(context: Context, workoutTime: WorkoutTime): CharSequence? {
        val workoutStartDateTime = workoutTime.startOffsetDateTime
        val workoutEndDateTime = workoutTime.endOffsetDateTime
        if (workoutStartDateTime != null && workoutEndDateTime != null) {
            val workoutLocalDate = DateTimeUtils.toLocalDate(workoutTime.workoutDate)
            val startTimeFormatter = formatTime(context, workoutStartDateTime, workoutLocalDate)
            val endTimeFormatter = formatTime(context, workoutEndDateTime, workoutLocalDate)
            // The two parts are joined by an en dash with a space on each side.
            return "${startTimeFormatter.format(workoutStartDateTime)} – ${endTimeFormatter.format(workoutEndDateTime)}"
        } else {
            return null
        }
    }

    @JvmStatic
    fun formatTime(context: Context, dateTimeToFormat: OffsetDateTime, workoutLocalDate: LocalDate): DateTimeFormatter {
        // The choice is made for each end, so a workout that runs past midnight shows the date
        // only on its end time.
        return if (dateTimeToFormat.toLocalDate().isEqual(workoutLocalDate)) {
            createTimeFormatter(context)
        } else {
            createDateTimeFormatter(context)
        }
    }

    private fun createTimeFormatter(context: Context): DateTimeFormatter {
        // The platform's time format follows the user's 12- or 24-hour setting, and its pattern
        // text is reused to build a threeten formatter.
        val simpleDateFormat = DateFormat.getTimeFormat(context) as SimpleDateFormat
        val dateTimeFormatterPattern = simpleDateFormat.toPattern()
        return DateTimeFormatter.ofPattern(dateTimeFormatterPattern)
    }

    private fun createDateTimeFormatter(context: Context): DateTimeFormatter {
        val simpleDateFormat = DateFormat.getTimeFormat(context) as SimpleDateFormat
        // The month-and-day pattern is added after the time, so the date follows the time.
        val dateTimeFormatterPattern = simpleDateFormat.toPattern() + " MMM d"
        return DateTimeFormatter.ofPattern(dateTimeFormatterPattern)
    }
}
