package app.db;

import com.github.talderia.galtavo.model.LannoZa;
import com.github.talderia.galtavo.util.CollectionUtils;

/**
 * Matches a LannoZa whose name equals groupName exactly, case-sensitive. groupName must not
 * be null, and every item must be a LannoZa.
 */
public final class LannoZaNameMatcher implements CollectionUtils.Matcher {

    public final String groupName;

    public LannoZaNameMatcher(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public boolean matches(Object o) {
        return LannoZaDao.matchesName(groupName, (LannoZa) o);
    }
}
