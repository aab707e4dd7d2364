/*
 * Holds the one active workout timer, a date and a start instant, backed by WorkoutTimerPrefs.
 * Each new instance reads the saved state again, start writes to memory, the prefs and the
 * notification, and clear undoes all three.
 */
package workout.timer

import android.content.Context
import org.threeten.bp.Instant

internal class WorkoutTimerManager(private val context: Context) {

    private val prefs = WorkoutTimerPrefs(context)
    private val notifier = WorkoutTimerNotifier()

    private var currentState: State? = prefs.loadState()

    val state
        get() = currentState

    fun start(workoutDate: String, startInstant: Instant) {
        State(workoutDate, startInstant).also {
            currentState = it
            prefs.saveState(it)
            notifier.showNotification(context, startInstant)
        }
    }

    fun clear() {
        currentState = null
        prefs.clearState()
        notifier.cancelNotification(context)
    }

    data class State(val workoutDate: String, val startInstant: Instant)
}
