/*
 * Checks that the static AppSettings accessors keep only accepted values, and that the unit-system
 * flag also changes WeightConverter's default weight unit. Each test writes a setting and then
 * reads it back through the same static calls.
 */
package com.github.talderia.galtavo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.talderia.galtavo.model.WeightUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void unitSystemRoundTripsAndSetsTheDefaultWeightUnit() {
        // Passing false must read back as imperial and true as metric. The default weight unit has
        // to follow without being set on its own.
        AppSettings.setUnitSystem(false);
        assertTrue(AppSettings.isUnitSystemImperial());
        assertEquals(WeightUnit.Lbs, WeightConverter.getDefaultWeightUnit());

        AppSettings.setUnitSystem(true);
        assertTrue(AppSettings.isUnitSystemMetric());
        assertEquals(WeightUnit.Kg, WeightConverter.getDefaultWeightUnit());
    }

    @Test
    public void onlyListedWeightIncrementsAndWeekStartsAreStored() {
        AppSettings.setWeightIncrement("2.5");
        // 3.3 is not an accepted increment, so this call must leave the earlier 2.5 in place.
        AppSettings.setWeightIncrement("3.3");
        assertEquals("2.5", AppSettings.getWeightIncrementString());

        AppSettings.setFirstDayOfWeek(Calendar.SUNDAY);
        // Wednesday is refused in the same way, so Sunday's label survives.
        AppSettings.setFirstDayOfWeek(Calendar.WEDNESDAY);
        assertEquals("Sunday", AppSettings.getFirstDayOfWeekLabel());
    }
}
