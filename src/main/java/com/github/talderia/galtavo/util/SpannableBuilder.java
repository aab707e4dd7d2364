package com.github.talderia.galtavo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;

/**
 * Formats a training log as styled text, for example "100 kg x 5 reps": each value and each unit
 * gets a fresh span from its factory (none by default), and details such as the reps after a
 * weight get the detail span.
 */
public class SpannableBuilder {

    /**
     * Makes a new span object for each use, because one span cannot cover two ranges.
     */
    public interface SpanFactory {
        Object create();
    }

    /**
     * How a part of the text is drawn: plain unless made with a span factory.
     */
    public static class SpanStyle {
        private final SpanFactory factory;

        public SpanStyle() {
            this(null);
        }

        public SpanStyle(SpanFactory factory) {
            this.factory = factory;
        }

        SpanFactory getFactory() {
            return factory;
        }
    }

    /**
     * Bold text, for the values.
     */
    public static class TextStyle extends SpanStyle {
        public TextStyle() {
            super(new SpanFactory() {
                @Override
                public Object create() {
                    return new StyleSpan(Typeface.BOLD);
                }
            });
        }
    }

    protected final Context context;
    private SpanFactory valueSpanFactory;
    private SpanFactory unitSpanFactory;
    private SpanFactory detailSpanFactory;

    public SpannableBuilder(Context context) {
        this.context = context;
    }

    public void setValueSpanFactory(SpanFactory factory) {
        this.valueSpanFactory = factory;
    }

    public void setUnitSpanFactory(SpanFactory factory) {
        this.unitSpanFactory = factory;
    }

    public void setDetailSpanFactory(SpanFactory factory) {
        this.detailSpanFactory = factory;
    }

    /** The style of the values. */
    public SpannableBuilder withStyle(TextStyle style) {
        setValueSpanFactory(style.getFactory());
        return this;
    }

    /** The span of the units. */
    public SpannableBuilder withSpan(SpanFactory factory) {
        setUnitSpanFactory(factory);
        return this;
    }

    public SpannableBuilder withTitle(SpanStyle style) {
        setValueSpanFactory(style.getFactory());
        return this;
    }

    public SpannableBuilder withDescription(SpanStyle style) {
        setDetailSpanFactory(style.getFactory());
        return this;
    }

    public CharSequence build(TrainingLog log) {
        return formatLog(log);
    }

    public Spannable fromLog(TrainingLog log) {
        return formatLog(log);
    }

    private static Object[] spans(SpanFactory factory) {
        return factory == null ? new Object[0] : new Object[]{factory.create()};
    }

    /**
     * The value, a space and the unit; an empty unit leaves only the value.
     */
    public Spannable formatValue(String value, String unit) {
        SpanBuilder builder = new SpanBuilder().appendWithSpans(value, spans(valueSpanFactory));
        if (unit != null && !unit.isEmpty()) {
            builder.appendWithSpans(" ").appendWithSpans(unit, spans(unitSpanFactory));
        }
        return builder.build();
    }

    public Spannable formatWeightLog(TrainingLog log) {
        return formatValue(String.valueOf(log.getWeight()), log.getWeightUnit().shortString(context));
    }

    public Spannable formatDistance(TrainingLog log) {
        return formatValue(String.valueOf(log.getDistanceRounded()), log.getDistanceUnit().shortString());
    }

    public Spannable formatReps(TrainingLog log) {
        return formatValue(String.valueOf(log.getReps()), context.getString(R.string.formatter_reps));
    }

    public Spannable formatTime(TrainingLog log) {
        return formatValue(DateUtils.formatDuration(log.getDurationSeconds()), null);
    }

    /**
     * The fields the log's exercise type records. Reps after a weight are a detail: "100 kg"
     * then " x 5 reps" in the detail span.
     */
    public Spannable formatLog(TrainingLog log) {
        ExerciseType type = log.getExerciseType();
        SpanBuilder builder = new SpanBuilder();
        if (type.has(ExerciseField.WEIGHT)) {
            builder.appendWithSpans(formatWeightLog(log));
            if (type.has(ExerciseField.REPS)) {
                builder.appendWithSpans(" x ", spans(detailSpanFactory));
                builder.appendWithSpans(formatReps(log), spans(detailSpanFactory));
            }
        } else if (type.has(ExerciseField.REPS)) {
            builder.appendWithSpans(formatReps(log));
        }
        if (type.has(ExerciseField.DISTANCE)) {
            appendPart(builder, formatDistance(log));
        }
        if (type.has(ExerciseField.TIME)) {
            appendPart(builder, formatTime(log));
        }
        return builder.build();
    }

    private static void appendPart(SpanBuilder builder, CharSequence part) {
        if (!builder.isEmpty()) {
            builder.appendWithSpans(" ");
        }
        builder.appendWithSpans(part);
    }
}
