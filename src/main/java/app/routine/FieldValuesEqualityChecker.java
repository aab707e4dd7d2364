/*
 * Equality check for CollectionUtils that casts both arguments to TrainingLogFieldValues and
 * defers to TrainingLogFragment.isSameFieldValues; a non-null argument of another type makes the
 * cast throw.
 */
package app.routine;

import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class FieldValuesEqualityChecker implements CollectionUtils.EqualityCheck {

    @Override
    public boolean isEqual(Object value, Object compare) {
        return TrainingLogFragment.isSameFieldValues((TrainingLogFieldValues) value, (TrainingLogFieldValues) compare);
    }

}
