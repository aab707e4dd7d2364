/*
 * Forwards taps on a record in the log screen's measurement header to ExerciseLogFragment, which
 * opens the measurement record dialog for that record's id.
 */
package app.exercise;

import com.github.talderia.galtavo.feature.measurement.header.MeasurementHeaderView;
import com.github.talderia.galtavo.model.MeasurementRecord;

public final class MeasurementRecordSelectListener implements MeasurementHeaderView.MeasurementRecordClickListener {
    public final ExerciseLogFragment fragment;

    public MeasurementRecordSelectListener(ExerciseLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRecordClick(MeasurementRecord record) {
        ExerciseLogFragment.handleMeasurementClick(fragment, record);
    }
}
