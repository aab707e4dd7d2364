/*
 * Mapper that casts each input to String and converts it with RepMaxGridFavouriteDao.parseIntId.
 */
package app.db;

import com.github.talderia.galtavo.util.Mapper;

public final class StringToIntegerMapper implements Mapper {
    @Override
    public Object map(Object o) {
        return RepMaxGridFavouriteDao.parseIntId((String) o);
    }
}
