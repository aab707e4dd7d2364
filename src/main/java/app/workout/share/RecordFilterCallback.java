/*
 * Matcher used when searching measurement records. Each object is cast to MeasurementRecord and
 * accepted when its date satisfies the stored RecordFilter.
 */
package app.workout.share;

import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.RecordFilter;

public final class RecordFilterCallback implements CollectionUtils.Matcher {
    public final RecordFilter filter;

    public RecordFilterCallback(RecordFilter recordFilter) {
        this.filter = recordFilter;
    }

    @Override // com.github.talderia.galtavo.util.CollectionUtils.Matcher
    public final boolean matches(Object obj) {
        return WorkoutShareFragment.filterMeasurement(this.filter, (MeasurementRecord) obj);
    }
}
