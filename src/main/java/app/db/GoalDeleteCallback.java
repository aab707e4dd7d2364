/*
 * On insert, writes the new row id back onto the Goal entity through GoalDao.assignId.
 */
package app.db;

import com.github.talderia.galtavo.model.Goal;

public final class GoalDeleteCallback implements BaseDao.InsertCallback {

    public GoalDeleteCallback() {
    }

    @Override
    public final void onInserted(Object entity, long id) {
        GoalDao.assignId((Goal) entity, id);
    }
}
