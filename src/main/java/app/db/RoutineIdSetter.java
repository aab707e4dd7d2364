/*
 * Insert callback that writes the generated row id back onto the inserted Routine.
 */
package app.db;

import com.github.talderia.galtavo.model.Routine;

public final class RoutineIdSetter implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object insertedEntity, long id) {
        RoutineDao.assignId((Routine) insertedEntity, id);
    }
}
