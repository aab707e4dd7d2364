/*
 * Maps a distance unit to its short label by delegating to GoalEditFragment, so every spinner
 * shows the same text.
 */
package app.goal.ui;

import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.util.Mapper;

public final class DistanceUnitFormatter implements Mapper<DistanceUnit, String> {
    @Override
    public String map(final DistanceUnit unit) {
        return GoalEditFragment.formatDistanceUnit(unit);
    }
}
