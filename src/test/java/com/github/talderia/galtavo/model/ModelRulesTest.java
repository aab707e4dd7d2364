/*
 * Checks model rules as plain JUnit tests with no Android runtime. The rules covered are the field
 * sets of exercise types, fallbacks for unknown ids, distance, speed and pace conversions, toggles
 * and lookups of stored settings, and a date round trip. Each assertion pins one worked value, so
 * a changed conversion factor or fallback shows up here.
 */
package com.github.talderia.galtavo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/**
 * The rules the model types hold: field sets, lookups by id, unit conversions and toggles.
 */
public class ModelRulesTest {

    @Test
    public void exerciseTypesTellTheirFieldsAndAreFoundById() {
        assertTrue(ExerciseType.WEIGHT_AND_REPS.has(ExerciseField.REPS));
        // has with several fields needs all of them; REPS lacks WEIGHT, so the pair fails.
        assertFalse(ExerciseType.REPS.has(ExerciseField.WEIGHT, ExerciseField.REPS));
        // hasExactly accepts the fields listed in a different order but fails when one of them is
        // missing.
        assertTrue(ExerciseType.DISTANCE_AND_TIME.hasExactly(ExerciseField.TIME, ExerciseField.DISTANCE));
        assertFalse(ExerciseType.DISTANCE_AND_TIME.hasExactly(ExerciseField.TIME));
        assertNull(ExerciseType.TIME.getSecondField());
        assertSame(ExerciseType.DISTANCE_AND_TIME, ExerciseType.forId(ExerciseType.DISTANCE_AND_TIME.getId()));
        // An unknown id 99 falls back to WEIGHT_AND_REPS, while GoalType.from returns null for it
        // instead.
        assertSame(ExerciseType.WEIGHT_AND_REPS, ExerciseType.forId(99));
        assertNull(GoalType.from(99));
    }

    @Test
    public void distancesConvertThroughMetres() {
        // One mile is 1609.344 metres, and 2500 metres is 2.5 kilometres.
        assertEquals(1609.344, DistanceUnit.getDistanceInMetres(1, DistanceUnit.MILES), 1e-9);
        assertEquals(2.5, DistanceUnit.getDistanceFromMetres(2500, DistanceUnit.KILOMETRES), 1e-9);
        // Id 0 does not count as a valid distance unit, yet from(0) still returns METRES.
        assertFalse(DistanceUnit.isValidDistanceUnit(0));
        assertSame(DistanceUnit.METRES, DistanceUnit.from(0));
    }

    @Test
    public void speedAndPaceFollowTheDistanceUnit() {
        Speed speed = Speed.from(10, DistanceUnit.KILOMETRES, 3600,
                Speed.SpeedUnit.fromDistanceUnit(DistanceUnit.KILOMETRES));
        // Ten kilometres in 3600 seconds is 10 per hour, and the pace is 3600 / 10 = 360 seconds
        // per kilometre.
        assertEquals(10, speed.getSpeedPerHour(), 1e-9);
        assertEquals(360, Pace.fromSpeed(speed).getPaceSeconds());

        // 1609.344 metres over 3600 seconds is one mile an hour. The feet distance unit maps to
        // the per-mile speed unit, and the pace follows it into minutes per mile.
        Speed milesPerHour = Speed.from(1609.344 / 3600, Speed.SpeedUnit.fromDistanceUnit(DistanceUnit.FEET));
        assertEquals(1, milesPerHour.getSpeedPerHour(), 1e-9);
        assertSame(Pace.PaceUnit.MINUTES_PER_MILE, Pace.fromSpeed(milesPerHour).getPaceUnit());

        // Zero time gives zero speed and zero speed gives zero pace, instead of dividing by zero.
        assertEquals(0, Speed.from(5, DistanceUnit.METRES, 0, Speed.SpeedUnit.KILOMETRES_PER_HOUR).getSpeedPerHour(), 0);
        assertEquals(0, Pace.fromSpeed(new Speed(0, Speed.SpeedUnit.MILES_PER_HOUR)).getPaceSeconds());
    }

    @Test
    public void storedSettingsMapBackToTheirValues() {
        // Each toggle flips one flag: NONE with workout count turned on becomes WORKOUT_COUNT, and
        // BOTH with the last-used date turned off also becomes WORKOUT_COUNT.
        assertSame(ExerciseListDetailsType.WORKOUT_COUNT, ExerciseListDetailsType.NONE.toggleWorkoutCountEnabled());
        assertSame(ExerciseListDetailsType.WORKOUT_COUNT, ExerciseListDetailsType.BOTH.toggleLastUsedDateEnabled());
        // Unknown ids fall back to NONE and None.
        assertSame(ExerciseListDetailsType.NONE, ExerciseListDetailsType.from(99));
        assertSame(HomeScreenCategoryVisibility.None, HomeScreenCategoryVisibility.from(99));

        // A known type id keeps the given value 3, while the unknown id 99 gives a limit equal to
        // the default.
        HomeScreenSetLimit limit = HomeScreenSetLimit.from(HomeScreenSetLimit.Type.Last.getId(), 3);
        assertSame(HomeScreenSetLimit.Type.Last, limit.getType());
        assertEquals(3, limit.getValue());
        HomeScreenSetLimit fallback = HomeScreenSetLimit.from(99, 0);
        assertEquals(HomeScreenSetLimit.getDefaultSetLimit(), fallback);
    }

    @Test
    public void yearMonthDayRoundTripsThroughCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so only the date is set and the millisecond values can
        // match exactly after the round trip.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5);
        YearMonthDay day = YearMonthDay.fromCalendar(calendar);
        assertEquals("2024-03-05", day.toDateString());
        assertEquals(calendar.getTimeInMillis(), day.toCalendar().getTimeInMillis());
    }
}
