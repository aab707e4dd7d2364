package app.routine;

import com.github.talderia.galtavo.model.Routine;

public interface RoutineActionListener {
    void onRoutineEdit(Routine routine);
    void onRoutineRemove(Routine routine);
}
