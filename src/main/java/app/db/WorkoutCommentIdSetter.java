/*
 * Insert callback that writes the new row id onto the inserted WorkoutComment. Any other object
 * type fails the cast.
 */
package app.db;

import com.github.talderia.galtavo.model.WorkoutComment;

public final class WorkoutCommentIdSetter implements BaseDao.InsertCallback {

    @Override
    public final void onInserted(Object object, long id) {
        WorkoutCommentDao.setWorkoutCommentId((WorkoutComment) object, id);
    }
}
