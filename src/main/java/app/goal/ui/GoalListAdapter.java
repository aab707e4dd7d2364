/*
 * Adapter that renders each goal as a row with its type name and formatted target value.
 * createViewHolder inflates the row layout into a GoalViewHolder, bindViewHolder hands it the goal
 * at that position, and bind fills the title and value views. The value format is chosen by goal
 * type (weight, distance, duration, reps, or weight with reps), each with a smaller unit label,
 * followed by the goal's date range in parentheses when either date is set. Unlike the card view,
 * a row shows only targets and runs no queries.
 */
package app.goal.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.GoalType;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ViewUtils;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GoalListAdapter extends ViewHolderAdapter<Goal, GoalListAdapter.GoalViewHolder>
{
    public GoalListAdapter(Context context, List<Goal> goals)
    {
        super(context, goals);
    }

    @Override
    protected GoalViewHolder createViewHolder(int position, LayoutInflater layoutInflater, ViewGroup parent)
    {
        View view = layoutInflater.inflate(R.layout.row_goal, parent, false);

        return new GoalViewHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, GoalViewHolder viewHolder)
    {
        Goal goal = getItem(position);
        viewHolder.bind(goal);
    }

    public static class GoalViewHolder extends ViewHolderAdapter.ViewHolder
    {
        private final Context context;
        private final TextView titleView;
        private final TextView valueView;

        public GoalViewHolder(View itemView)
        {
            super(itemView);

            // The row view's context supplies string resources and unit labels.
            this.context = itemView.getContext();
            this.titleView = ViewUtils.findView(itemView, R.id.title_view);
            this.valueView = ViewUtils.findView(itemView, R.id.value_view);
        }

        private String formatDateRange(Goal goal)
        {
            String startDate = formatDate(goal.getStartDate());
            String targetDate = formatDate(goal.getTargetDate());

            // Same four cases as the card's date range; null means no parenthesised range is
            // appended.
            if (startDate != null && targetDate != null) {
                return context.getString(R.string.date_from_x_to_y, startDate, targetDate);
            } else if (startDate != null) {
                return context.getString(R.string.goal_date_from, startDate);
            } else if (targetDate != null){
                return context.getString(R.string.goal_date_to, targetDate);
            } else {
                return null;
            }
        }

        private CharSequence formatDistance(Goal goal)
        {
            // Rounded with MathUtils and printed with String.valueOf, so unlike weights the number
            // is not locale-formatted.
            return joinValueUnit(
                    String.valueOf(MathUtils.roundToTwoDecimals(goal.getDistance())),
                    goal.getDistanceUnit().shortString()
            );
        }

        private CharSequence formatDuration(int durationSeconds)
        {
            // The duration text from DateUtils is wrapped as a plain spannable with no smaller
            // unit part.
            return new SpannableString(DateUtils.formatDuration(durationSeconds));
        }

        private String formatDate(String isoDate)
        {
            Calendar c = isoDate != null ? DateUtils.parseIsoDate(isoDate) : null;

            return c != null ? DateUtils.formatCalendar(c, "d MMM yyyy") : null;
        }

        private CharSequence formatReps(int reps)
        {
            // The reps label is lowercased in the default locale before being joined after the
            // count.
            String repsLabel = context.getResources().getString(R.string.reps).toLowerCase(Locale.getDefault());

            return joinValueUnit(
                    String.valueOf(reps),
                    repsLabel
            );
        }

        private CharSequence formatValue(Goal goal)
        {
            if (goal == null) {
                return null;
            }

            // The type comes from the goal's type id; an id GoalType.from doesn't recognise gives
            // a null value and a blank row.
            GoalType type = GoalType.from(goal.getTypeId());

            if (type == null) {
                return null;
            }

            CharSequence value;

            // Types sharing a unit share one formatter; ESTIMATED_1RM and every volume type show a
            // weight.
            switch (type) {
                case MAX_WEIGHT:
                case MAX_WORKOUT_VOLUME:
                case MAX_VOLUME:
                case TOTAL_VOLUME:
                case ESTIMATED_1RM:
                    value = formatWeight(goal);
                    break;
                case MAX_DISTANCE:
                case MAX_WORKOUT_DISTANCE:
                case TOTAL_DISTANCE:
                    value = formatDistance(goal);
                    break;
                case MAX_DURATION:
                case MAX_WORKOUT_DURATION:
                case TOTAL_DURATION:
                    value = formatDuration(goal.getDurationSeconds());
                    break;
                case MAX_REPS:
                case MAX_WORKOUT_REPS:
                case TOTAL_REPS:
                    value = formatReps(goal.getReps());
                    break;
                case MAX_WEIGHT_AND_REPS:
                    value = formatWeightAndReps(goal);
                    break;
                default:
                    value = "";
            }

            String dateRange = formatDateRange(goal);

            if (dateRange != null) {
                // The date range follows the value in parentheses at 0.8 relative size.
                value = new SpanBuilder()
                        .appendWithSpans(value)
                        .appendWithSpans(" (" + dateRange + ")", new RelativeSizeSpan(.8f))
                        .build();
            }

            return value;
        }

        private String getTypeName(Goal goal)
        {
            GoalTypeOption typeOption = GoalTypeOption.getForId(context, goal.getTypeId());

            // Unknown ids give null here, where the card uses an empty string; setText then shows
            // nothing.
            return typeOption != null ? typeOption.getGoalTypeName() : null;
        }

        private CharSequence joinValueUnit(String value, String unit)
        {
            // Number at normal size, a space, then the unit at 80% size.
            return new SpanBuilder()
                    .appendWithSpans(value)
                    .appendWithSpans(" ")
                    .appendWithSpans(unit, new RelativeSizeSpan(.8f))
                    .build();
        }

        private CharSequence formatWeightAndReps(Goal goal)
        {
            CharSequence weight = formatWeight(goal);
            String reps = String.valueOf(goal.getReps());

            // Weight with unit, a small " x ", then the bare rep count with no label.
            return new SpanBuilder()
                    .appendWithSpans(weight)
                    .appendWithSpans(" x ", new RelativeSizeSpan(.8f))
                    .appendWithSpans(reps)
                    .build();
        }

        private CharSequence formatWeight(Goal goal)
        {
            // Locale-aware separators with at most two fraction digits: 62.456 shows as 62.46 and
            // 60.0 as 60.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);

            return joinValueUnit(
                    nf.format(goal.getWeight()),
                    goal.getWeightUnit().shortString(context)
            );
        }

        public void bind(Goal goal)
        {
            this.titleView.setText(getTypeName(goal));
            this.valueView.setText(formatValue(goal));
        }
    }
}
