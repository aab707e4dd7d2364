/*
 * Mapper that turns a DistanceUnit into its display label through TrainingLogEditView; input of
 * any other type fails the cast.
 */
package app.widget;

import com.github.talderia.galtavo.feature.common.view.TrainingLogEditView;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.util.Mapper;

public final class DistanceLabelMapper implements Mapper {

    @Override
    public final Object map(Object value) {
        return TrainingLogEditView.getLabel((DistanceUnit) value);
    }
}
