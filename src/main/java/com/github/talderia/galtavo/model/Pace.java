package com.github.talderia.galtavo.model;

/**
 * The minutes taken per kilometre or mile.
 */
public class Pace {

    /** The unit of a pace. */
    public enum PaceUnit {
        MINUTES_PER_KILOMETRE,
        MINUTES_PER_MILE
    }

    private final double paceMinutes;
    private final PaceUnit paceUnit;

    public Pace(double paceMinutes, PaceUnit paceUnit) {
        this.paceMinutes = paceMinutes;
        this.paceUnit = paceUnit;
    }

    /** The pace of a speed, in minutes per the speed's distance unit; no speed gives 0. */
    public static Pace fromSpeed(Speed speed) {
        PaceUnit unit = speed.getSpeedUnit() == Speed.SpeedUnit.MILES_PER_HOUR
                ? PaceUnit.MINUTES_PER_MILE : PaceUnit.MINUTES_PER_KILOMETRE;
        double perHour = speed.getSpeedPerHour();
        return new Pace(perHour > 0 ? 60.0 / perHour : 0, unit);
    }

    public double getPaceMinutes() {
        return paceMinutes;
    }

    public int getPaceSeconds() {
        return (int) Math.round(paceMinutes * 60.0);
    }

    public PaceUnit getPaceUnit() {
        return paceUnit;
    }
}
