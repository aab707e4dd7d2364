/*
 * Turns a span of time into short display text such as hours, minutes and seconds, each number
 * followed by a smaller unit letter. formatWorkoutDuration takes a workout's start and end and
 * gives null unless both are set; otherwise it measures the time between them and hands off to
 * formatDuration. formatDuration splits the absolute number of seconds into units. The private
 * DurationBuilder then joins those units into one span. A minus sign is put in front only when the
 * span runs backwards.
 */
package workout.timer

import android.text.style.RelativeSizeSpan
import com.github.talderia.galtavo.util.SpanBuilder
import com.github.talderia.galtavo.model.WorkoutTime
import com.github.talderia.galtavo.util.NumberUtils
import org.threeten.bp.Duration
import kotlin.math.abs

object DurationFormatter {

    @JvmStatic
    fun formatWorkoutDuration(workoutTime: WorkoutTime, durationStyle: DurationStyle): CharSequence? {
        val startOffsetDateTime = workoutTime.startOffsetDateTime
        val endOffsetDateTime = workoutTime.endOffsetDateTime
        return if (startOffsetDateTime != null && endOffsetDateTime != null) {
            val timeDifference = Duration.between(startOffsetDateTime, endOffsetDateTime)
            formatDuration(timeDifference, durationStyle)
        } else {
            null
        }
    }

    @JvmStatic
    fun formatDuration(duration: Duration, durationStyle: DurationStyle): CharSequence {
        // Whole seconds are split on their absolute value, so a negative span is laid out like a
        // positive one and only gets its sign at the end.
        val seconds = duration.seconds
        val durationAbsolute = abs(seconds)
        val secondsInHour = 3600L
        val secondsInMinute = 60L
        // Example: 3725 s gives hours 1, minutes 2 and seconds 5, while 45 s gives 0, 0 and 45.
        val hours = durationAbsolute / secondsInHour
        val minutes = (durationAbsolute % secondsInHour) / secondsInMinute
        val finalSeconds = (durationAbsolute % secondsInHour) % secondsInMinute

        val isHours = durationAbsolute >= secondsInHour
        val isMinutes = durationAbsolute >= secondsInMinute

        val formattedDurationBuilder = DurationBuilder().apply {
            if (isHours) {
                appendUnit(hours, "h")
            }
            if (isMinutes) {
                appendUnit(minutes, "m")
            }
            // SHORT drops the seconds once an hour is shown, so 3725 s gives only the hours and
            // minutes units; LONG keeps all three. Below one hour the seconds always appear, so 45
            // s gives only "45" with "s".
            if (durationStyle == DurationStyle.LONG || !isHours) {
                appendUnit(finalSeconds, "s")
            }
        }

        var formattedDuration = formattedDurationBuilder.build()
        if (seconds < 0L) {
            formattedDuration = SpanBuilder()
                .append("-")
                .append(formattedDuration)
                .build()
        }

        return formattedDuration
    }

    enum class DurationStyle {
        SHORT, LONG
    }

    private class DurationBuilder {

        private val spanner = SpanBuilder()
        private val unitSizeSpan = RelativeSizeSpan(0.7f)

        fun appendUnit(duration: Long, unit: String): DurationBuilder {
            val formattedDuration = if (spanner.isEmpty()) {
                // Don't prepend with whitespace or zero as first item
                duration.toString()
            } else {
                spanner.append(" ")
                NumberUtils.padZero(duration)
            }
            spanner.append(formattedDuration)
                .append(unit, unitSizeSpan)
            return this
        }

        fun build(): CharSequence {
            return spanner.build()
        }
    }
}
