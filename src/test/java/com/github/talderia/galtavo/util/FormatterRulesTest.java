/*
 * Checks how BaseFormatter renders numbers: decimal places are kept, trailing zeros are dropped,
 * the unit label is appended and metres are converted to the requested distance unit.
 */
package com.github.talderia.galtavo.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Pace;
import com.github.talderia.galtavo.model.WeightUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatterRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesKeepTheSetDecimalPlacesWithoutTrailingZerosAndConvertUnits() {
        BaseFormatter formatter = new BaseFormatter(context);
        assertEquals("102.5 kg", formatter.formatWeight(102.5, WeightUnit.Kg).toString());
        // 1500 metres divided by 1000 gives 1.5, shown with the km label.
        assertEquals("1.5 km", formatter.formatDistanceFromMetres(1500, DistanceUnit.KILOMETRES).toString());
        // A pace of 5.5 minutes per kilometre is written as minutes and seconds, since 0.5 min is
        // 30 s, giving 5:30 with a /km suffix.
        assertEquals("5:30 /km", formatter.formatPace(new Pace(5.5, Pace.PaceUnit.MINUTES_PER_KILOMETRE)).toString());
        // 0.001 rounds away at the allowed decimal places, and what remains prints as a bare 0.
        assertEquals("0", formatter.formatNumber(0.001));
    }
}
