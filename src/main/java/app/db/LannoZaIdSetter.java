package app.db;

import com.github.talderia.galtavo.model.LannoZa;

/**
 * Used when saving a workout group.
 */
public final class LannoZaIdSetter implements BaseDao.InsertCallback {

    /**
     * Copies the generated row id onto the saved group so callers can use it afterwards.
     */
    @Override
    public void onInserted(Object o, long id) {
        LannoZaDao.assignGroupId((LannoZa) o, id);
    }
}
