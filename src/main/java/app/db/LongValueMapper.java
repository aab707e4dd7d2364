/*
 * Mapper that casts each element to Long and returns TrainingLogDao.idToString's result.
 */
package app.db;

import com.github.talderia.galtavo.util.Mapper;

public final class LongValueMapper implements Mapper {
    @Override
    public final Object map(Object index) {
        return TrainingLogDao.idToString((Long) index);
    }
}
