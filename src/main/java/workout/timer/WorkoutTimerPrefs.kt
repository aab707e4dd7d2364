/*
 * Saves the timer state in a private SharedPreferences file as a date string and a start time in
 * epoch milliseconds. loadState returns null unless both are present. A start of 0 counts as
 * missing. Writes use commit, so they finish before returning and report success as a boolean.
 */
package workout.timer

import android.content.Context
import org.threeten.bp.Instant

internal class WorkoutTimerPrefs(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun loadState(): WorkoutTimerManager.State? {
        val workoutDate = preferences.getString(PREF_WORKOUT_DATE, null)
        val startMillis = preferences.getLong(PREF_START_MILLIS, 0)
        return if (workoutDate != null && startMillis != 0L) {
            val startInstant = Instant.ofEpochMilli(startMillis)
            WorkoutTimerManager.State(workoutDate, startInstant)
        } else {
            null
        }
    }

    fun clearState(): Boolean {
        // Clearing wipes the whole file, which holds only the two keys that saveState writes.
        return preferences.edit().clear().commit()
    }

    fun saveState(state: WorkoutTimerManager.State): Boolean {
        return preferences.edit()
            .putString(PREF_WORKOUT_DATE, state.workoutDate)
            .putLong(PREF_START_MILLIS, state.startInstant.toEpochMilli())
            .commit()
    }

    companion object {
        private const val PREFS_NAME = "workout_timer_preferences"
        private const val PREF_WORKOUT_DATE = "workout_date"
        private const val PREF_START_MILLIS = "start_millis"
    }
}
