/*
 * Renders measurement records as list rows showing name, value with unit, time, an optional
 * comment and, when the date differs from the row above, a date header. For each row it also looks
 * further down the list for the next record of the same measurement and shows the difference to
 * it. ChangeIndicatorUtil compares the two values and uses the measurement's goal type to label
 * the change GOOD, BAD or NONE, with matching theme colours. The measurement list serves only to
 * look up goal settings, and setMeasurements replaces it whenever the owner supplies new items.
 * Rows are recycled, with a RecordRowViewHolder stored as the view tag.
 */
package measurements.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ListBaseAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.ArrowIndicator;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementGoalType;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Calendar;
import java.util.List;

public class MeasurementRecordListAdapter extends ListBaseAdapter<MeasurementRecord> {

    /**
     * Looked up by id for each bound row to get the goal type and goal value.
     */
    private List<Measurement> measurements;

    public MeasurementRecordListAdapter(Context context, List<Measurement> measurements, List<MeasurementRecord> records) {
        super(context, records);
        this.measurements = measurements;
    }

    /**
     * Linear search by id on every bind.
     */
    private Measurement findMeasurement(final long measurementId) {
        return CollectionUtils.findFirst(measurements, new CollectionUtils.Matcher<Measurement>() {
            @Override
            public boolean matches(Measurement measurement) {
                return measurement.getId() == measurementId;
            }
        });
    }

    /**
     * Scans forward from the row below; e.g. for measurement ids [A, B, A], position 0 returns the
     * record at 2, while positions 1 and 2 get null and show no diff.
     */
    private MeasurementRecord findNextSameMeasurement(final int position) {
        MeasurementRecord currentRecord = getItem(position);
        for (int i = position + 1, count = getCount(); i < count; i++) {
            MeasurementRecord nextRecord = getItem(i);
            if (currentRecord.getMeasurementId() == nextRecord.getMeasurementId()) {
                return nextRecord;
            }
        }
        return null;
    }

    /**
     * The first row always starts a group; after that only the adjacent row is compared, by
     * equality of the date strings, so equal dates that are not adjacent each get a header.
     */
    private boolean isNewDateGroup(int position) {
        if (position == 0) {
            return true;
        }

        MeasurementRecord thisRecord = getItem(position);
        MeasurementRecord lastRecord = getItem(position - 1);
        return !thisRecord.getDate().equals(lastRecord.getDate());
    }

    public void setMeasurements(List<Measurement> measurements) {
        this.measurements = measurements;
    }

    /**
     * Every optional view has its visibility set in both branches, because a recycled holder may
     * still carry the state of another record.
     */
    private void bindView(int position, RecordRowViewHolder holder) {
        MeasurementRecord record = getItem(position);
        MeasurementRecord nextSameRecord = findNextSameMeasurement(position);
        Measurement measurement = findMeasurement(record.getMeasurementId());

        // Name
        holder.nameText.setText(record.getMeasurementName());

        // Value
        SpannableStringBuilder spannableValue = new SpanBuilder()
                .appendWithSpans(String.valueOf(record.getValueRounded()))
                .appendWithSpans(" ", new RelativeSizeSpan(0.7f))
                .appendWithSpans(record.getUnitName(), new RelativeSizeSpan(0.7f))
                .build();
        holder.valueText.setText(spannableValue);

        // Time
        final Calendar calendar = DateUtils.parseDate(record.getTime(), "HH:mm:ss");
        final String formattedTime = DateUtils.formatTime(context, calendar);
        holder.timeText.setText(formattedTime);

        if (nextSameRecord != null) {
            // Diff
            double diff = MathUtils.roundToTwoDecimals(record.getValueRounded() - nextSameRecord.getValueRounded());
            // Only positive values get an explicit "+", since negatives already carry "-" from
            // String.valueOf; a zero difference shows as 0.0.
            SpannableStringBuilder spannableDiff = new SpanBuilder()
                    .appendWithSpans(diff > 0 ? "+" : "")
                    .appendWithSpans(String.valueOf(diff))
                    .appendWithSpans(" ", new RelativeSizeSpan(0.7f))
                    .appendWithSpans(record.getUnitName(), new RelativeSizeSpan(0.7f))
                    .build();
            holder.diffText.setText(spannableDiff);
            holder.diffText.setVisibility(View.VISIBLE);

            // The later row's record goes in as the previous value, so the change shown is this
            // record minus the next record of the same measurement.
            ChangeIndicatorUtil.ChangeResult result = ChangeIndicatorUtil.computeChange(context, measurement, record, nextSameRecord);
            holder.diffText.setTextColor(result.getTextColor());
            holder.arrowIndicator.setColour(result.getIndicatorColor());
            // Direction NONE is mapped to DOWN here, but the next line hides the arrow in that
            // case.
            holder.arrowIndicator.setDirection(result.getDirection() == ChangeIndicatorUtil.Direction.UP ? ArrowIndicator.Direction.UP : ArrowIndicator.Direction.DOWN);
            holder.arrowIndicator.setVisibility(result.getDirection() != ChangeIndicatorUtil.Direction.NONE ? View.VISIBLE : View.INVISIBLE);
        } else {
            // INVISIBLE rather than GONE, so rows with and without a diff keep the same layout.
            holder.diffText.setVisibility(View.INVISIBLE);
            holder.arrowIndicator.setVisibility(View.INVISIBLE);
        }

        // Comment
        if (!TextUtils.isEmpty(record.getComment())) {
            holder.commentText.setText(record.getComment());
            holder.commentText.setVisibility(View.VISIBLE);
        } else {
            holder.commentText.setVisibility(View.GONE);
        }

        // Date
        boolean isNewDateGroup = isNewDateGroup(position);
        if (isNewDateGroup) {
            Calendar now = Calendar.getInstance();
            Calendar date = DateUtils.parseDate(record.getDate(), "yyyy-MM-dd");
            StringBuilder format = new StringBuilder("EEEE, MMMM d");
            if (now.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
                format.append(" yyyy");
            }
            String formattedDate = DateUtils.formatCalendar(date, format.toString());
            holder.dateText.setText(formattedDate);
            holder.dateHeader.setVisibility(View.VISIBLE);
        } else {
            holder.dateHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a row and its holder only when no recycled view is given; a recycled view carries
     * its holder in the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordRowViewHolder holder;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_measurement_record, parent, false);
            holder = new RecordRowViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (RecordRowViewHolder) row.getTag();
        }
        bindView(position, holder);
        return row;
    }

    /**
     * Caches the row's child views so each bind skips the lookups.
     */
    private static class RecordRowViewHolder {

        public final View itemView;

        public final View dateHeader;

        public final TextView dateText;

        public final TextView nameText;

        public final TextView valueText;

        public final TextView diffText;

        public final ArrowIndicator arrowIndicator;

        public final TextView timeText;

        public final TextView commentText;

        public RecordRowViewHolder(View itemView) {
            this.itemView = itemView;
            dateHeader = ViewUtils.findView(itemView, R.id.measurement_record_row_header);
            dateText = ViewUtils.findView(itemView, R.id.measurement_record_row_header_text);

            nameText = ViewUtils.findView(itemView, R.id.measurement_record_row_name_text);
            valueText = ViewUtils.findView(itemView, R.id.measurement_record_row_value_text);
            diffText = ViewUtils.findView(itemView, R.id.measurement_record_row_diff_text);
            timeText = ViewUtils.findView(itemView, R.id.measurement_record_row_time_text);
            commentText = ViewUtils.findView(itemView, R.id.measurement_record_row_comment_text);
            arrowIndicator = ViewUtils.findView(itemView, R.id.measurement_record_row_diff_indicator);
        }
    }

    /**
     * Turns two consecutive records of one measurement into a direction, a GOOD/BAD/NONE judgement
     * and the theme colours used to draw them.
     */
    public static class ChangeIndicatorUtil {

        public enum Outcome {
            NONE,
            GOOD,
            BAD
        }

        public enum Direction {
            NONE,
            UP,
            DOWN
        }

        /**
         * A null previous record, a zero rounded difference or a goal type matching none of the
         * three branches all yield NONE. Increase rewards rising values and Decrease rewards
         * falling ones. Specific looks only at where the previous value stood against the goal:
         * below the goal a rise is GOOD, above it a fall is GOOD, and exactly at the goal any
         * change is BAD. For example, with goal 70, previous 72 and current 71, rawDistFromGoal is
         * 2, so the belowGoal branch runs and the fall gives GOOD.
         */
        private static Outcome computeOutcome(Measurement measurement, MeasurementRecord current, MeasurementRecord previous) {
            if (previous == null) {
                return Outcome.NONE;
            }

            MeasurementGoalType goalType = MeasurementGoalType.from(measurement.getGoalType());

            double diff = MathUtils.roundToTwoDecimals(current.getValueRounded() - previous.getValueRounded());
            boolean risingValue = diff > 0;
            boolean fallingValue = diff < 0;

            if (goalType == MeasurementGoalType.Increase) {
                if (risingValue) {
                    return Outcome.GOOD;
                }
                if (fallingValue) {
                    return Outcome.BAD;
                }
            }

            if (goalType == MeasurementGoalType.Decrease) {
                if (risingValue) {
                    return Outcome.BAD;
                }
                if (fallingValue) {
                    return Outcome.GOOD;
                }
            }

            if (goalType == MeasurementGoalType.Specific) {
                double rawDistFromGoal = previous.getValueRounded() - measurement.getGoalValueRounded();

                boolean belowGoal = rawDistFromGoal > 0;
                boolean aboveGoal = rawDistFromGoal < 0;
                boolean atGoal = rawDistFromGoal == 0;

                if (aboveGoal) {
                    if (risingValue) {
                        return Outcome.GOOD;
                    }

                    if (fallingValue) {
                        return Outcome.BAD;
                    }
                }

                if (belowGoal) {
                    if (risingValue) {
                        return Outcome.BAD;
                    }

                    if (fallingValue) {
                        return Outcome.GOOD;
                    }
                }

                if (atGoal) {
                    if (fallingValue) {
                        return Outcome.BAD;
                    }

                    if (risingValue) {
                        return Outcome.BAD;
                    }
                }
            }

            return Outcome.NONE;
        }

        /**
         * Used for the diff text; the neutral case resolves the textTertiary theme attribute.
         */
        private static int getForegroundColor(Context context, Outcome outcome) {
            switch (outcome) {
                case GOOD:
                    return ThemeAttributes.resolveAttributeData(context, R.attr.colorGood);
                case BAD:
                    return ThemeAttributes.resolveAttributeData(context, R.attr.colorBad);
                default:
                    return ThemeAttributes.resolveAttributeData(context, R.attr.textTertiary);
            }
        }

        /**
         * Used for the arrow; the neutral case resolves textSecondary instead, so neutral text and
         * arrow differ in shade.
         */
        private static int getBackgroundColor(Context context, Outcome outcome) {
            switch (outcome) {
                case GOOD:
                    return ThemeAttributes.resolveAttributeData(context, R.attr.colorGood);
                case BAD:
                    return ThemeAttributes.resolveAttributeData(context, R.attr.colorBad);
                default:
                    return ThemeAttributes.resolveAttributeData(context, R.attr.textSecondary);
            }
        }

        /**
         * Dereferences previous without a check, so callers must pass a non-null record, as
         * bindView does by calling only when nextSameRecord exists.
         */
        private static Direction computeDirection(MeasurementRecord current, MeasurementRecord previous) {
            double diff = MathUtils.roundToTwoDecimals(current.getValueRounded() - previous.getValueRounded());
            if (diff < 0) {
                return Direction.DOWN;
            } else if (diff > 0) {
                return Direction.UP;
            } else {
                return Direction.NONE;
            }
        }

        /**
         * The background colour goes into indicatorColor and the foreground colour into textColor,
         * matching the constructor's parameter order.
         */
        public static ChangeResult computeChange(Context context, Measurement measurement, MeasurementRecord current, MeasurementRecord previous) {
            Outcome outcome = computeOutcome(measurement, current, previous);
            Direction direction = computeDirection(current, previous);
            int foregroundColor = getForegroundColor(context, outcome);
            int backgroundColor = getBackgroundColor(context, outcome);
            return new ChangeResult(direction, outcome, backgroundColor, foregroundColor);
        }

        /**
         * Immutable bundle of the computed change; bindView reads the direction and both colours.
         */
        public static class ChangeResult {

            private final Direction direction;
            private final Outcome outcome;
            private final int indicatorColor;
            private final int textColor;

            public ChangeResult(Direction direction, Outcome outcome, int indicatorColor, int textColor) {
                this.direction = direction;
                this.outcome = outcome;
                this.indicatorColor = indicatorColor;
                this.textColor = textColor;
            }

            public int getIndicatorColor() {
                return indicatorColor;
            }

            public Direction getDirection() {
                return direction;
            }

            public int getTextColor() {
                return textColor;
            }
        }
    }
}
