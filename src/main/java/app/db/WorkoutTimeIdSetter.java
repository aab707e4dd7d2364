package app.db;

import com.github.talderia.galtavo.model.WorkoutTime;

/**
 * Used when saving a workout time.
 */
public final class WorkoutTimeIdSetter implements BaseDao.InsertCallback {
    /**
     * Writes the generated id onto the saved WorkoutTime.
     */
    @Override
    public void onInserted(Object o, long id) {
        WorkoutTimeDao.setId((WorkoutTime) o, id);
    }
}
