package app.db;

import com.github.talderia.galtavo.util.Mapper;

import java.util.Date;

/**
 * Turns a date string into a Date through TrainingLogDao.parseDate4; a non-String input throws
 * ClassCastException.
 */
public final class StringKeyMapper implements Mapper {
    @Override
    public final Object map(final Object input) {
        String dateString = (String) input;
        Date parseDate = TrainingLogDao.parseDate4(dateString);
        return parseDate;
    }
}
