package breakdown;

import com.github.talderia.galtavo.feature.exercise.stats.BaseExerciseStatsFragment;
import com.github.talderia.galtavo.model.BreakdownDateSpinnerItem;
import com.github.talderia.galtavo.util.Mapper;

/**
 * Maps an ISO workout date to a one-day item of the statistics date spinner.
 */
public final class DateItemMapper implements Mapper<String, BreakdownDateSpinnerItem> {

    @Override
    public final BreakdownDateSpinnerItem map(String date) {
        return BaseExerciseStatsFragment.createDateItem(date);
    }

}
