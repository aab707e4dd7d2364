package app.db;

import com.github.talderia.galtavo.model.WorkoutGroup;

/**
 * Used when saving a workout group.
 */
public final class WorkoutGroupIdSetter implements BaseDao.InsertCallback {

    /**
     * Copies the generated row id onto the saved group so callers can use it afterwards.
     */
    @Override
    public void onInserted(Object o, long id) {
        WorkoutGroupDao.assignGroupId((WorkoutGroup) o, id);
    }
}
