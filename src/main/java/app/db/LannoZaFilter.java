package app.db;

import com.github.talderia.galtavo.model.LannoZa;
import com.github.talderia.galtavo.util.CollectionUtils;

/**
 * Keeps groups that LannoZaDao.matchesColour accepts for the stored sectionId.
 */
public final class LannoZaFilter implements CollectionUtils.Matcher {

    public final int sectionId;

    public LannoZaFilter(int sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public final boolean matches(Object item) {
        return LannoZaDao.matchesColour(sectionId, (LannoZa) item);
    }
}
