package com.github.talderia.galtavo.util;

import android.content.Context;
import android.text.style.RelativeSizeSpan;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.Pace;
import com.github.talderia.galtavo.model.Speed;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WeightUnit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats workout values with their units, for example "102.5 kg", "5 reps", "3.2 km",
 * "1:05:00" or "5:30 /km". Numbers keep at most the set number of decimal places (2 unless a
 * subclass changes it) and drop trailing zeros; the unit may be drawn at a relative text size.
 */
public class BaseFormatter {

    protected final Context context;
    private int decimalPlaces = 2;
    private float relativeTextSize = 1f;

    public BaseFormatter(Context context) {
        this.context = context;
    }

    protected void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    protected void setPrecision(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    /**
     * The size of the unit text relative to the number.
     */
    protected void setRelativeTextSize(float relativeTextSize) {
        this.relativeTextSize = relativeTextSize;
    }

    protected String formatNumber(double value) {
        return formatNumber(value, decimalPlaces);
    }

    /**
     * The number rounded half up to the decimal places, without trailing zeros: 2.50 gives "2.5".
     */
    public static String formatNumber(double value, int decimalPlaces) {
        BigDecimal number = BigDecimal.valueOf(value).setScale(decimalPlaces, RoundingMode.HALF_UP).stripTrailingZeros();
        if (number.signum() == 0) {
            return "0";
        }
        return number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString();
    }

    protected CharSequence withUnit(String number, String unit) {
        SpanBuilder builder = new SpanBuilder().appendWithSpans(number + " ");
        if (relativeTextSize != 1f) {
            builder.appendWithSpans(unit, new RelativeSizeSpan(relativeTextSize));
        } else {
            builder.appendWithSpans(unit);
        }
        return builder.build();
    }

    /**
     * @param metricWeight the weight in kilograms, shown in weightUnit
     */
    public CharSequence formatWeight(double metricWeight, WeightUnit weightUnit) {
        double weight = WeightConverter.fromKilograms(metricWeight, weightUnit);
        return withUnit(formatNumber(weight), weightUnit.shortString(context));
    }

    public CharSequence formatReps(int reps) {
        return withUnit(String.valueOf(reps), context.getString(R.string.formatter_reps));
    }

    public CharSequence formatSets(int sets) {
        return withUnit(String.valueOf(sets), context.getString(R.string.formatter_sets));
    }

    public CharSequence formatWeightAndReps(double metricWeight, int reps, WeightUnit weightUnit) {
        return join(join(formatWeight(metricWeight, weightUnit), "x"), formatReps(reps));
    }

    /**
     * @param distance a distance already in unit
     */
    public CharSequence formatDistance(double distance, DistanceUnit unit) {
        return withUnit(formatNumber(distance), unit.shortString());
    }

    public CharSequence formatDistanceFromMetres(double metres, DistanceUnit unit) {
        return formatDistance(DistanceUnit.getDistanceFromMetres(metres, unit), unit);
    }

    public CharSequence formatDistanceMetres(double metres, DistanceUnit unit) {
        return formatDistanceFromMetres(metres, unit);
    }

    /**
     * Hours, minutes and seconds, for example "1:05:00" or "05:30".
     */
    public CharSequence formatDuration(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    public CharSequence formatSpeed(Speed speed) {
        int unit = speed.getSpeedUnit() == Speed.SpeedUnit.MILES_PER_HOUR
                ? R.string.formatter_miles_per_hour : R.string.formatter_kilometres_per_hour;
        return withUnit(formatNumber(speed.getSpeedPerHour()), context.getString(unit));
    }

    /**
     * Minutes and seconds per kilometre or mile, for example "5:30 /km".
     */
    public CharSequence formatPace(Pace pace) {
        int unit = pace.getPaceUnit() == Pace.PaceUnit.MINUTES_PER_MILE
                ? R.string.formatter_per_mile : R.string.formatter_per_kilometre;
        int totalSeconds = pace.getPaceSeconds();
        String time = (totalSeconds / 60) + ":" + NumberUtils.padZero(totalSeconds % 60);
        return withUnit(time, context.getString(unit));
    }

    /**
     * The fields of the log that its exercise type records, for example "100 kg x 5 reps" or
     * "5 km 25:00".
     */
    public CharSequence formatTrainingLog(TrainingLog log) {
        ExerciseType type = log.getExerciseType();
        CharSequence text = "";
        if (type.has(ExerciseField.WEIGHT) && type.has(ExerciseField.REPS)) {
            text = formatWeightAndReps(log.getMetricWeight(), log.getReps(), log.getWeightUnit());
        } else if (type.has(ExerciseField.WEIGHT)) {
            text = formatWeight(log.getMetricWeight(), log.getWeightUnit());
        } else if (type.has(ExerciseField.REPS)) {
            text = formatReps(log.getReps());
        }
        if (type.has(ExerciseField.DISTANCE)) {
            text = join(text, formatDistance(log.getDistance(), log.getDistanceUnit()));
        }
        if (type.has(ExerciseField.TIME)) {
            text = join(text, formatDuration(log.getDurationSeconds()));
        }
        return text;
    }

    /**
     * The two texts with a space between; an empty first text gives the second alone.
     */
    protected CharSequence join(CharSequence first, CharSequence second) {
        if (first.length() == 0) {
            return second;
        }
        return new SpanBuilder().appendWithSpans(first).appendWithSpans(" ").appendWithSpans(second).build();
    }

    protected CharSequence appendText(CharSequence text, String suffix) {
        return join(text, suffix);
    }
}
