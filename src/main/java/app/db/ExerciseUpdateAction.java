/*
 * Insert callback that passes each inserted Exercise and its new row id to
 * ExerciseDao.assignExerciseId.
 */
package app.db;

import com.github.talderia.galtavo.model.Exercise;

public final class ExerciseUpdateAction implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object entity, long id) {
        ExerciseDao.assignExerciseId((Exercise)entity, id);
    }
}
