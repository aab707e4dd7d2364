/*
 * Mapper that casts each element to Cursor and returns StatisticsRepository.getDateString's result
 * for it.
 */
package app.db;

import android.database.Cursor;

import com.github.talderia.galtavo.util.Mapper;

public final class CursorRecordMapper implements Mapper {
    @Override
    public final Object map(Object cursor) {
        return StatisticsRepository.getDateString((Cursor) cursor);
    }
}
