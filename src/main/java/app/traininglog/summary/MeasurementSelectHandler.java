/*
 * Adapts the measurement header's record-click callback, so the clicked MeasurementRecord goes,
 * with the held fragment, to TrainingLogFragment's static measurement handler.
 */
package app.traininglog.summary;

import com.github.talderia.galtavo.feature.measurement.header.MeasurementHeaderView;
import com.github.talderia.galtavo.model.MeasurementRecord;

public final class MeasurementSelectHandler implements MeasurementHeaderView.MeasurementRecordClickListener {

    public final TrainingLogFragment host;

    public MeasurementSelectHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onRecordClick(MeasurementRecord record) {
        TrainingLogFragment.onMeasurementStatic(host, record);
    }
}
