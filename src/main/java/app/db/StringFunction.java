/*
 * Mapper that casts each input to String and converts it with RepMaxGridFavouriteDao.parseLongId.
 */
package app.db;

import com.github.talderia.galtavo.util.Mapper;

public final class StringFunction implements Mapper {
    @Override
    public Object map(Object o) {
        return RepMaxGridFavouriteDao.parseLongId((String) o);
    }
}
