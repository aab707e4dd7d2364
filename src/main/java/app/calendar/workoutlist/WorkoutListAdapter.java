/*
 * Binds one calendar history row per workout day, reusing a recycled row view when the list passes
 * one in. getView fills the date and then each section in turn: category dots, category names,
 * exercises, comment, workout time and measurements. The formatting helpers return text and
 * setOptionalText shows or hides each section by whether that text is empty. The colour map, the
 * formatter and the two filters are kept on the adapter, and the filters are read each time a row
 * is bound.
 */
package app.calendar.workoutlist;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleView;
import com.github.talderia.galtavo.model.CalendarCategoryFilter;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.TrainingLogHistoryItem;
import com.github.talderia.galtavo.model.WorkoutTime;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.BaseFormatter;
import com.github.talderia.galtavo.util.DateUtils;

import org.threeten.bp.Duration;

import app.exercise.goal.ExerciseGoal;
import app.ui.adapter.ListBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of the calendar history list, one per workout day: the date, a dot per category in the
 * category's colour, the category names, the exercises with their sets, the workout comment, the
 * workout time and the measurements. The history settings switch dots, names and sets on or off;
 * categories in the category filter and the exercise of the exercise filter are shown in bold.
 */
public class WorkoutListAdapter extends ListBaseAdapter<CalendarWorkoutListFragment.WorkoutDay> {

    /**
     * Category id to colour; a category missing from the map gets colour 0 for its dot.
     */
    private final Map<Long, Integer> categoryColours;
    private final BaseFormatter formatter;
    /**
     * Null means nothing is set in bold; both filters are only read while a row is bound.
     */
    private CalendarCategoryFilter categoryFilter;
    private ExerciseGoal exerciseFilter;

    public WorkoutListAdapter(Activity activity, List<CalendarWorkoutListFragment.WorkoutDay> items,
            Map<Long, Integer> categoryColours) {
        super(activity, items);
        this.categoryColours = categoryColours;
        this.formatter = new BaseFormatter(activity);
    }

    public void setCategoryFilter(CalendarCategoryFilter categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    public void setExerciseFilter(ExerciseGoal exerciseFilter) {
        this.exerciseFilter = exerciseFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still shows the previous day, so every section below sets both its
        // content and its visibility.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_calendar_workout_day, parent, false);
        }
        CalendarWorkoutListFragment.WorkoutDay day = getItem(position);

        ((TextView) view.findViewById(R.id.workout_day_date_text))
                .setText(DateUtils.formatLongDate(DateUtils.parseIsoDate(day.getDate())));

        List<Category> categories = day.getCategories();
        bindCategoryDots((LinearLayout) view.findViewById(R.id.workout_day_category_dots), categories);
        bindCategoryNames((TextView) view.findViewById(R.id.workout_day_categories_text), categories);
        setOptionalText((TextView) view.findViewById(R.id.workout_day_exercises_text), formatExercises(day));
        setOptionalText((TextView) view.findViewById(R.id.workout_day_comment_text), day.getComment());
        setOptionalText((TextView) view.findViewById(R.id.workout_day_time_text), formatWorkoutTime(day.getWorkoutTime()));
        setOptionalText((TextView) view.findViewById(R.id.workout_day_measurements_text), formatMeasurements(day));
        return view;
    }

    private void bindCategoryDots(LinearLayout dots, List<Category> categories) {
        // Needed because a recycled row keeps its old dots, and without this the new day's dots
        // would be added after them.
        dots.removeAllViews();
        boolean visible = AppSettings.isCalendarHistoryCategoryDotsVisible() && !categories.isEmpty();
        dots.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        // Each dot is a square of this size, followed by a gap of half of it; for example, 12 px
        // gives 12 px dots 6 px apart.
        int size = context.getResources().getDimensionPixelSize(R.dimen.calendar_history_dot_size);
        for (Category category : categories) {
            Integer colour = categoryColours.get(category.getId());
            CircleView dot = new CircleView(context);
            dot.setColour(colour != null ? colour : 0, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 2);
            dots.addView(dot, params);
        }
    }

    private void bindCategoryNames(TextView text, List<Category> categories) {
        // When names are switched off the text is left as it was and only hidden.
        if (!AppSettings.isCalendarHistoryCategoryNamesVisible()) {
            text.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder names = new SpannableStringBuilder();
        for (Category category : categories) {
            // Separators go before every name but the first, so two categories read "Legs, Back".
            if (names.length() > 0) {
                names.append(", ");
            }
            // Bold when the category filter contains this category's id.
            boolean filtered = categoryFilter != null && categoryFilter.contains(category.getId());
            appendName(names, category.getName(), filtered);
        }
        setOptionalText(text, names);
    }

    /**
     * One line per exercise; with sets shown, each set follows on its own indented line, else the
     * exercise's set count follows its name.
     */
    private CharSequence formatExercises(CalendarWorkoutListFragment.WorkoutDay day) {
        boolean showSets = AppSettings.isCalendarHistorySetsVisible();
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (CalendarWorkoutListFragment.ExerciseEntry exercise : day.getExercises()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            // Bold only when the exercise filter has an exercise and its id equals this entry's
            // exercise id.
            boolean filtered = exerciseFilter != null && exerciseFilter.getExercise() != null
                    && exerciseFilter.getExercise().getId() == exercise.getExerciseId();
            appendName(text, exercise.getExerciseName(), filtered);
            if (showSets) {
                for (TrainingLogHistoryItem item : exercise.getItems()) {
                    // Each set goes on a new line indented by four spaces, under its exercise's
                    // name.
                    text.append("\n    ").append(formatter.formatTrainingLog(item));
                }
            } else {
                // Without sets, three logged items give the name, two spaces, then formatSets(3)
                // on the same line.
                text.append("  ").append(formatter.formatSets(exercise.getItems().size()));
            }
        }
        return text;
    }

    private CharSequence formatWorkoutTime(WorkoutTime workoutTime) {
        // Null when either end is missing, so setOptionalText hides the time.
        if (workoutTime == null || workoutTime.getStartOffsetDateTime() == null
                || workoutTime.getEndOffsetDateTime() == null) {
            return null;
        }
        // Whole seconds between start and end; a workout from 10:00 to 11:30 gives 5400.
        long seconds = Duration.between(workoutTime.getStartOffsetDateTime(), workoutTime.getEndOffsetDateTime()).getSeconds();
        return formatter.formatDuration((int) seconds);
    }

    /**
     * With no measurements the builder stays empty and the section is hidden.
     */
    private CharSequence formatMeasurements(CalendarWorkoutListFragment.WorkoutDay day) {
        StringBuilder text = new StringBuilder();
        for (MeasurementRecord record : day.getMeasurements()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(record.getMeasurementName()).append(": ").append(record.getValueRoundedString());
            // The unit is added only when present: name Weight, value 80 and unit kg give "Weight:
            // 80 kg", and with no unit "Weight: 80".
            if (record.getUnitName() != null) {
                text.append(' ').append(record.getUnitName());
            }
        }
        return text;
    }

    private static void appendName(SpannableStringBuilder text, String name, boolean bold) {
        // The start is taken before the append so the span covers only this name.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as ", " or set lines, from
        // turning bold.
        int start = text.length();
        text.append(name);
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void setOptionalText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view, so sections with nothing to show take no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
