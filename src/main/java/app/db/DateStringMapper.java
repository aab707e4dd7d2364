/*
 * Mapper that casts each element to String and returns TrainingLogDao.parseDate3's result.
 */
package app.db;

import com.github.talderia.galtavo.util.Mapper;

public final class DateStringMapper implements Mapper {
    @Override
    public final Object map(Object values) {
        return TrainingLogDao.parseDate3((String) values);
    }
}
