package workout.timer

import android.content.Context
import app.db.TrainingLogDao
import app.db.WorkoutTimeDao
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.TrainingLog
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.DateTimeUtils
import com.github.talderia.galtavo.util.DateUtils
import com.github.talderia.galtavo.util.ToastUtils
import extensions.isEqualWith
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import java.util.Calendar

object TimerSyncHelper {

    /**
     * Checks whether the timer needs to be started in response to a set log being saved.
     */
    @JvmStatic
    fun onLogSaved(context: Context, savedTrainingLog: TrainingLog) {
        onLogsSaved(context, listOf(savedTrainingLog))
    }

    /**
     * Checks whether the timer needs to be started in response to a set of set logs being saved.
     */
    @JvmStatic
    fun onLogsSaved(context: Context, savedTrainingLogs: List<TrainingLog>) {
        // Failures are printed and swallowed so they never propagate to the code saving the logs.
        try {
            if (shouldStartTimer(context, savedTrainingLogs)) {
                startTimer(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the timer in response to a set log being marked as complete or pending an update.
     *
     * @return the [Result] telling whether the timer has been started or stopped for the log.
     */
    @JvmStatic
    fun toggleTimerForLog(context: Context, trainingLog: TrainingLog): Result {
        try {
            // Start is checked before stop, so one call never does both. On exception or when
            // neither applies, both result flags are false.
            if (shouldStartTimer(context, listOf(trainingLog))) {
                startTimer(context)
                return Result(workoutTimerStarted = true)
            } else if (shouldStopTimer(context, trainingLog)) {
                stopTimer(context)
                return Result(workoutTimerStopped = true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result()
    }

    private fun startTimer(context: Context) {
        val todayDate = DateUtils.formatIsoDate(Calendar.getInstance())
        // The date is the device's current date. isValidDate has already required the log's date
        // to be today, so the two match.
        WorkoutTimerManager(context).start(todayDate, Instant.now())
        ToastUtils.show(context, R.string.workout_timer_started)
    }

    private fun stopTimer(context: Context) {
        // Without a running timer there is nothing to stop.
        val timerState = WorkoutTimerManager(context).state ?: return
        val dateIso = timerState.workoutDate

        val startOffsetDateTime = DateTimeUtils.getOffsetDateTime(timerState.startInstant)
        val endOffsetDateTime = OffsetDateTime.now()

        // Only save the workout time if the end lies after the start
        if (endOffsetDateTime.isAfter(startOffsetDateTime) &&
            WorkoutTimeDao(context).saveWorkoutTime(dateIso, startOffsetDateTime, endOffsetDateTime).isSuccess()) {
            // Cleared only when the end lies after the start and the save succeeded. Otherwise the
            // timer keeps running and stays persisted.
            WorkoutTimerManager(context).clear()
            ToastUtils.show(context, R.string.workout_timer_finished)
        }
    }

    private fun shouldStartTimer(context: Context, logs: List<TrainingLog>): Boolean {
        if (!AppSettings.isWorkoutTimeAutoStartEnabled()) {
            return false
        }

        // Only the first log's date is checked, and an empty list never starts the timer.
        val log = logs.firstOrNull() ?: return false
        val date = log.date
        if (!isValidDate(date)) {
            return false
        }

        if (isTimerActiveForDate(context, date)) {
            // Timer is already running for the date of the log
            return false
        }
        // A saved workout time for the date blocks a restart, so auto-start runs at most once per
        // date.
        if (hasExistingLog(context, date)) {
            // A record already exists for the date of the log
            return false
        }

        val savedTrainingLogsOnDate = loadLogs(context, date)
        val currentEligibleTrainingLogsOnDate = filterEligibleLogs(savedTrainingLogsOnDate)
        // Starts only when the given logs are exactly the eligible logs on the date, matched by
        // id, meaning they are the day's first eligible sets.
        return areSameLogs(logs, currentEligibleTrainingLogsOnDate)
    }

    private fun shouldStopTimer(context: Context, log: TrainingLog): Boolean {
        if (!AppSettings.isWorkoutTimeAutoStopEnabled()) {
            // The option to stop the timer automatically is disabled
            return false
        }
        if (!AppSettings.isMarkSetsComplete()) {
            // This option would never work as sets are never marked as complete
            return false
        }

        val date = log.date
        if (!isValidDate(date)) {
            return false
        }

        if (!isTimerActiveForDate(context, date)) {
            // Timer is not running for this date
            return false
        }
        if (hasExistingLog(context, date)) {
            // Workout time has already been set for this date
            return false
        }

        val currentTrainingLogsOnDate = loadLogs(context, date)
        val currentEligibleTrainingLogsOnDate = filterEligibleLogs(currentTrainingLogsOnDate)
        // Stops only when every log on the date is eligible, for example when all sets are
        // complete.
        return areSameLogs(currentTrainingLogsOnDate, currentEligibleTrainingLogsOnDate)
    }

    private fun isValidDate(date: String): Boolean {
        // Only allow the timer for today's date
        return DateUtils.isToday(DateUtils.parseIsoDate(date))
    }

    private fun hasExistingLog(context: Context, date: String): Boolean {
        return WorkoutTimeDao(context).findByDate(date).isPresent()
    }

    private fun isTimerActiveForDate(context: Context, date: String): Boolean {
        val timerDate = WorkoutTimerManager(context).state?.workoutDate
        // With no saved state the timer date is null, which never equals a date string.
        return date == timerDate
    }

    private fun loadLogs(context: Context, date: String): List<TrainingLog> {
        return TrainingLogDao(context).queryLogsOnDate(date)
    }

    private fun filterEligibleLogs(logs: List<TrainingLog>): List<TrainingLog> {
        // With marking enabled, only complete sets count. Otherwise, with auto-select enabled,
        // sets pending an update are excluded. Otherwise every set counts.
        return if (AppSettings.isMarkSetsComplete()) {
            logs.filter { it.isComplete() }
        } else {
            if (AppSettings.isAutoSelectNextSet()) {
                logs.filter { !it.isPendingUpdate() }
            } else {
                logs
            }
        }
    }

    private fun areSameLogs(logs: List<TrainingLog>, otherLogs: List<TrainingLog>): Boolean {
        return logs.isEqualWith(otherLogs) { lhs, rhs -> lhs.id == rhs.id }
    }

    data class Result(val workoutTimerStarted: Boolean = false, val workoutTimerStopped: Boolean = false)
}
