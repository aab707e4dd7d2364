/*
 * Insert callback that copies the generated row id onto the inserted RoutineSection through
 * RoutineSectionDao.assignSectionId.
 */
package app.db;

import com.github.talderia.galtavo.model.RoutineSection;

public final class RoutineSectionInsertCallback implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object obj, long id) {
        RoutineSectionDao.assignSectionId((RoutineSection) obj, id);
    }
}
