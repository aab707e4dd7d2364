/*
 * Maps each MeasurementGoalType to whatever MeasurementEditFragment.goalTypeLabelOf returns for
 * it, using the captured fragment. Input of any other type fails the cast with a
 * ClassCastException.
 */
package app.measurement.ui;

import com.github.talderia.galtavo.model.MeasurementGoalType;
import com.github.talderia.galtavo.util.Mapper;

public final class GoalTypeMapper implements Mapper {
    public final MeasurementEditFragment editor;

    public GoalTypeMapper(MeasurementEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final Object map(Object obj) {
        return MeasurementEditFragment.goalTypeLabelOf(this.editor, (MeasurementGoalType) obj);
    }
}
