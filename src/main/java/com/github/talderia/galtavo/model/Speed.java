package com.github.talderia.galtavo.model;

/**
 * A speed per hour in kilometres or miles.
 */
public class Speed {

    /** The unit of a speed; imperial distance units give miles per hour. */
    public enum SpeedUnit {
        KILOMETRES_PER_HOUR(1000.0),
        MILES_PER_HOUR(1609.344);

        private final double metres;

        SpeedUnit(double metres) {
            this.metres = metres;
        }

        public static SpeedUnit fromDistanceUnit(DistanceUnit distanceUnit) {
            return distanceUnit == DistanceUnit.FEET || distanceUnit == DistanceUnit.MILES
                    ? MILES_PER_HOUR : KILOMETRES_PER_HOUR;
        }
    }

    private final double speedPerHour;
    private final SpeedUnit speedUnit;

    public Speed(double speedPerHour, SpeedUnit speedUnit) {
        this.speedPerHour = speedPerHour;
        this.speedUnit = speedUnit;
    }

    /** The speed of a value in metres per second, in the given unit. */
    public static Speed from(double metresPerSecond, SpeedUnit speedUnit) {
        return new Speed(metresPerSecond * 3600.0 / speedUnit.metres, speedUnit);
    }

    /** The speed of covering a distance in the given seconds; no time gives 0. */
    public static Speed from(double distance, DistanceUnit distanceUnit, int seconds, SpeedUnit speedUnit) {
        if (seconds <= 0) {
            return new Speed(0, speedUnit);
        }
        return from(DistanceUnit.getDistanceInMetres(distance, distanceUnit) / seconds, speedUnit);
    }

    public double getSpeedPerHour() {
        return speedPerHour;
    }

    public SpeedUnit getSpeedUnit() {
        return speedUnit;
    }
}
