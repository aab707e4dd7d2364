/*
 * Matcher holding one group name; each element is cast to WorkoutGroup and tested against that
 * name by WorkoutGroupDao.matchesName, so a non-group element throws a ClassCastException.
 */
package app.db;

import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class WorkoutGroupNameMatcher implements CollectionUtils.Matcher {

    public final String groupName;

    public WorkoutGroupNameMatcher(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public boolean matches(Object o) {
        return WorkoutGroupDao.matchesName(groupName, (WorkoutGroup) o);
    }
}
