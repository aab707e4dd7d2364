/*
 * CollectionUtils matcher that casts each item to WorkoutGroup without a check, so any other item
 * type makes matches throw ClassCastException.
 */
package app.db;

import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.util.CollectionUtils;

/**
 * Keeps groups that WorkoutGroupDao.matchesColour accepts for the stored sectionId.
 */
public final class WorkoutGroupFilter implements CollectionUtils.Matcher {

    public final int sectionId;

    public WorkoutGroupFilter(int sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public final boolean matches(Object item) {
        return WorkoutGroupDao.matchesColour(sectionId, (WorkoutGroup) item);
    }
}
