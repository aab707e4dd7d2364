/*
 * Adapts a CursorReader and an entity class to Mapper, so each cursor passed to map is read into
 * that class through BaseDao.readValueOf.
 */
package app.db;

import android.database.Cursor;

import com.github.talderia.galtavo.util.Mapper;

public final class CursorMapper implements Mapper {
    public final app.cursor.CursorReader mapper;
    public final Class type;

    public CursorMapper(app.cursor.CursorReader cursorMapper, Class typeClass) {
        this.mapper = cursorMapper;
        this.type = typeClass;
    }

    @Override
    public final Object map(Object obj) {
        return BaseDao.readValueOf(this.mapper, this.type, (Cursor) obj);
    }
}
