/*
 * Mapper that casts each element to Cursor and returns whatever TrainingLogDao.mapRow builds from
 * it.
 */
package app.db;

import android.database.Cursor;

import com.github.talderia.galtavo.util.Mapper;

public final class CursorTrainingLogMapper implements Mapper {
    @Override
    public final Object map(Object cursor) {
        return TrainingLogDao.mapRow((Cursor) cursor);
    }
}
