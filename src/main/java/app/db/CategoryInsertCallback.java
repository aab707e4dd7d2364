/*
 * Insert callback that writes the new row id back onto the inserted Category through
 * CategoryDao.assignId.
 */
package app.db;

import com.github.talderia.galtavo.model.Category;

public final class CategoryInsertCallback implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object obj, long id) {
        CategoryDao.assignId((Category) obj, id);
    }
}
