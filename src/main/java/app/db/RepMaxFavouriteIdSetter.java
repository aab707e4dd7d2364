package app.db;

import com.github.talderia.galtavo.model.RepMaxGridFavourite;

/**
 * Used when a value is inserted into the database.
 */
public final class RepMaxFavouriteIdSetter implements BaseDao.InsertCallback {

    /**
     * Writes the new row id back onto the inserted object, which must be a RepMaxGridFavourite.
     */
    @Override
    public void onInserted(Object o, long id) {
        RepMaxGridFavouriteDao.setFavouriteId((RepMaxGridFavourite) o, id);
    }
}
