/*
 * Acts as a predicate over Measurement elements that asks MeasurementEditFragment.isSameName
 * whether each one matches the name given at construction.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class MeasurementNameMatcher implements CollectionUtils.Matcher {
    public final String measurementName;

    public MeasurementNameMatcher(String measurementName) {
        this.measurementName = measurementName;
    }

    @Override
    public final boolean matches(Object obj) {
        // A non-Measurement element throws a ClassCastException here.
        return MeasurementEditFragment.isSameName(this.measurementName, (Measurement) obj);
    }
}
