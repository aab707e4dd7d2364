package app.routine;

import com.github.talderia.galtavo.model.Routine;

/**
 * Host of RoutineFragment, told when the shown routine was renamed, copied or deleted.
 */
public interface RoutineActionListener {
    void onRoutineUpdated(Routine routine);
    void onRoutineCopied(Routine routine);
    void onRoutineDeleted(Routine routine);
}
