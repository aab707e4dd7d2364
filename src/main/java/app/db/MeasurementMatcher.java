/*
 * Matcher that keeps a Measurement only when MeasurementDao.isMeasurementEnabled accepts it; every
 * element must be a Measurement or the cast fails.
 */
package app.db;

import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class MeasurementMatcher implements CollectionUtils.Matcher {
    @Override
    public final boolean matches(final Object measurement) {
        return MeasurementDao.isMeasurementEnabled((Measurement) measurement);
    }
}
