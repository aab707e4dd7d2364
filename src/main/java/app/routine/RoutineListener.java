package app.routine;

import com.github.talderia.galtavo.model.Routine;

/**
 * Notified with a routine that changed, passed as the argument.
 */
public interface RoutineListener {
    void onRoutineChanged(Routine routine);
}
