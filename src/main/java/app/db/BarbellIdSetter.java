/*
 * Insert callback that copies the newly generated row id into the inserted Barbell.
 */
package app.db;

import com.github.talderia.galtavo.model.Barbell;

public final class BarbellIdSetter implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object obj, long id) {
        BarbellDao.setBarbellId((Barbell) obj, id);
    }
}
