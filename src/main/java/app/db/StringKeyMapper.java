/*
 * Mapper that casts each element to String and returns TrainingLogDao.parseDate4's result.
 */
package app.db;

import com.github.talderia.galtavo.util.Mapper;

public final class StringKeyMapper implements Mapper {
    @Override
    public final Object map(final Object input) {
        return TrainingLogDao.parseDate4((String) input);
    }
}
