/*
 * Acts as a collection predicate that hands each element to
 * MeasurementEditFragment.matchesGoalType, along with the goal type id stored at construction.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.MeasurementGoalType;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class GoalTypeIdMatcher implements CollectionUtils.Matcher {
    public final int goalTypeId;

    public GoalTypeIdMatcher(int goalTypeId) {
        this.goalTypeId = goalTypeId;
    }

    @Override
    public final boolean matches(Object obj) {
        // Any element that is not a MeasurementGoalType fails this cast with a ClassCastException.
        return MeasurementEditFragment.matchesGoalType(this.goalTypeId, (MeasurementGoalType) obj);
    }
}
