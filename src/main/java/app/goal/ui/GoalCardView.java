/*
 * Card that shows one goal's type, date range, target value, current value and a progress bar.
 * bind stores the goal, fills the title and subtitle at once, then starts a ProgressLoader. The
 * loader's computeResult picks a query on TrainingLogDao by goal type, turns the best log or total
 * into a 0–100 percentage and formatted texts, and packs them into a GoalProgress. The
 * ResultCallback made for that bind passes the GoalProgress to applyResult, which fills the value
 * rows, moves the bar and only then installs the click listener that opens the goal's detail
 * dialog. Each bind hands the previous loader to TaskUtils.cancel before replacing it.
 */
package app.goal.ui;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.estimate.EstimatedRecordCalculator;
import app.task.BackgroundTask;
import app.task.ResultCallback;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.CardioStatsValue;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.model.MaxWorkoutDistance;
import com.github.talderia.galtavo.model.MaxWorkoutDuration;
import com.github.talderia.galtavo.model.MaxWorkoutReps;
import com.github.talderia.galtavo.model.MaxWorkoutVolume;
import com.github.talderia.galtavo.model.TotalDistance;
import com.github.talderia.galtavo.model.TotalDuration;
import com.github.talderia.galtavo.model.TotalReps;
import com.github.talderia.galtavo.model.TotalVolume;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.BaseFormatter;
import com.github.talderia.galtavo.util.ContextUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Lazy;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Calendar;

public class GoalCardView extends LinearLayout
{
    private TextView titleView;
    private TextView subtitleView;
    private TextView targetView;
    private TextView currentView;
    private ProgressBar progressBar;
    /**
     * Goal from the latest bind; openOptionsDialog reads it at click time, so a rebound card opens
     * the goal it now shows.
     */
    private Goal goal;
    /**
     * Task from the latest bind, kept so the next bind can pass it to TaskUtils.cancel.
     */
    private ProgressLoader loader;
    /**
     * Callback of the latest bind; the same object is handed to that bind's loader.
     */
    private ResultCallback<GoalProgress> callback;

    public GoalCardView(Context context)
    {
        super(context);
        // Inflation, styling and view lookup all happen here, and every later method relies on the
        // view fields that findViews sets.
        init();
    }

    private void findViews()
    {
        titleView = ViewUtils.findView(this, R.id.goal_type_view);
        subtitleView = ViewUtils.findView(this, R.id.goal_date_view);
        targetView = ViewUtils.findView(this, R.id.target_value_view);
        currentView = ViewUtils.findView(this, R.id.current_value_view);
        progressBar = ViewUtils.findView(this, R.id.progress_bar);
        // The bar runs 0–1000, not 0–100; animateProgress scales percentages by max/100, so 45%
        // becomes progress 450.
        progressBar.setMax(1000);
    }

    private String formatDate(String isoDate)
    {
        // A null string skips parsing, and a null parse result also yields null, which
        // formatDateRange treats as "no date".
        Calendar c = isoDate != null ? DateUtils.parseIsoDate(isoDate) : null;

        // The pattern gives an unpadded day number, an abbreviated month name and a four-digit
        // year.
        return c != null ? DateUtils.formatCalendar(c, "d MMM yyyy") : null;
    }

    private ResultCallback<GoalProgress> createCallback(final boolean animate)
    {
        // The animate flag is captured per bind, so each result is applied with the setting of the
        // bind that started its loader.
        return new ResultCallback<GoalProgress>() {
            @Override
            public void onResult(GoalProgress result)
            {
                applyResult(result, animate);
            }
        };
    }

    private String formatDateRange(Goal goal)
    {
        // Either date may be absent; the branches choose a full range, an open start, an open end,
        // or null, which setSubtitleText turns into a hidden subtitle.
        String startDate = formatDate(goal.getStartDate());
        String targetDate = formatDate(goal.getTargetDate());

        if (startDate != null && targetDate != null) {
            return getContext().getString(R.string.date_from_x_to_y, startDate, targetDate);
        } else if (startDate != null){
            return getContext().getString(R.string.goal_date_from, startDate);
        } else if (targetDate != null) {
            return getContext().getString(R.string.goal_date_to, targetDate);
        } else {
            return null;
        }
    }

    private View.OnClickListener getOnClickListener()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openOptionsDialog();
            }
        };
    }

    private String getTypeName(Goal goal)
    {
        // An id with no matching option gives an empty string, which setTitleText treats as empty
        // and so hides the title.
        GoalTypeOption typeOption = GoalTypeOption.getForId(getContext(), goal.getTypeId());

        return typeOption != null ? typeOption.getGoalTypeName() : "";
    }

    private void init()
    {
        // Inflates the card layout into this LinearLayout itself, so findViews can look up the
        // children directly on this view.
        View.inflate(getContext(), R.layout.widget_goal_card_view, this);

        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        // The background is resolved at runtime from the theme's selectableItemBackground
        // attribute, which gives the clickable card touch feedback.
        setBackgroundResource(ThemeAttributes.resolveResourceId(getContext(), R.attr.selectableItemBackground));
        applyPadding();
        findViews();
    }

    private void startLoading(Goal goal, boolean animate)
    {
        // Hands the loader of an earlier bind (null on the first bind) to TaskUtils.cancel before
        // the field is replaced.
        TaskUtils.cancel(loader);

        callback = createCallback(animate);
        // Each loader gets a fresh formatter and the callback just created for this bind.
        loader = new GoalCardView.ProgressLoader(
                getContext(),
                goal,
                new GoalValueFormatter(getContext()),
                callback
        );
        // execute starts the task; its computeResult value reaches applyResult through the
        // callback.
        loader.execute();
    }

    private void openOptionsDialog()
    {
        // Without a bound goal there is no id to show.
        if (goal == null) {
            return;
        }

        // Walks the context chain to a FragmentActivity; if the view's context has none, no dialog
        // is shown.
        FragmentActivity activity = ContextUtils.findContext(getContext(), FragmentActivity.class);

        if (activity == null) {
            return;
        }

        GoalDetailFragment f = GoalDetailFragment.newInstance(goal.getId());
        // The tag names the dialog in the activity's support fragment manager.
        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(), f, "goal_options_dialog_fragment");
    }

    private void applyResult(GoalProgress progress, boolean animate)
    {
        setTargetValueText(progress.getTargetText());
        setCurrentValueText(progress.getCurrentText());
        animateProgress(progress.getPercent(), animate);
        // The listener is set only once a result arrives, so clicks on a new card do nothing until
        // its first load completes; a rebound card keeps its earlier listener, which reads the
        // current goal.
        setOnClickListener(getOnClickListener());
    }

    private void applyPadding()
    {
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_default);
        setPadding(padding, padding, padding, padding);
    }

    private void animateProgress(int percentage, boolean animate)
    {
        int max = progressBar.getMax();
        // Maps the percentage onto the 0–1000 bar: 45% gives (int)(45 × 10.0) = 450.
        int setting = (int)(percentage * (max / 100.0));

        if (animate) {
            int current = progressBar.getProgress();
            // Changes smaller than half the bar (500) take 250 ms and larger ones 500 ms; moving
            // from 100 to 450 differs by 350, so it takes 250 ms.
            int duration = (Math.abs(setting - current) < (max / 2)) ? 250 : 500;

            // Animates the bar's progress property from its current value at constant speed, after
            // a 200 ms start delay.
            ObjectAnimator a = ObjectAnimator.ofInt(progressBar, "progress", current, setting);
            a.setInterpolator(new LinearInterpolator());
            a.setDuration(duration);
            a.setStartDelay(200);
            a.start();
        } else {
            progressBar.setProgress(setting);
        }
    }

    private void setTextOrHide(TextView view, CharSequence text)
    {
        // Null or empty text hides the view with GONE so it takes no space in the vertical layout;
        // non-empty text makes it visible again, as a rebound card needs when a row was hidden
        // before.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    private void setCurrentValueText(CharSequence text)
    {
        // Unlike the other rows, the current value is never hidden; empty text leaves this row
        // visible but blank.
        currentView.setText(text);
    }

    private void setGoal(Goal goal)
    {
        this.goal = goal;
    }

    private void setSubtitleText(String text)
    {
        setTextOrHide(subtitleView, text);
    }

    private void setTargetValueText(CharSequence text)
    {
        setTextOrHide(targetView, text);
    }

    private void setTitleText(String text)
    {
        setTextOrHide(titleView, text);
    }

    public void bind(Goal goal, boolean animate)
    {
        // Title and subtitle are set at once from the goal; the target, current value and bar wait
        // for the loader's result.
        setGoal(goal);
        setTitleText(getTypeName(goal));
        setSubtitleText(formatDateRange(goal));
        startLoading(goal, animate);
    }

    public Goal getGoal()
    {
        return goal;
    }

    /**
     * Formatter for the card's values, set to precision 2, with formatPercent to append the
     * achieved percentage.
     */
    public static class GoalValueFormatter extends BaseFormatter
    {
        public GoalValueFormatter(Context context)
        {
            super(context);
            setPrecision(2);
        }

        /** Scales the unit text relative to the number, e.g. 0.9 for a smaller unit. */
        public void setScale(float scale)
        {
            setRelativeTextSize(scale);
        }

        CharSequence formatPercent(CharSequence text, int percent)
        {
            // Appends the percentage in parentheses through BaseFormatter.appendText, so 80 is
            // added as "(80%)" after the value text.
            return appendText(text, "(" + percent + "%)");
        }
    }

    /**
     * Task that computes one goal's progress; the exercise id and parsed start and target dates
     * are fixed at construction and limit every query to that exercise and date range.
     */
    public static class ProgressLoader extends BackgroundTask<GoalProgress>
    {
        private final Goal goal;
        private final TrainingLogDao db;
        private final long exerciseId;
        private final GoalCardView.GoalValueFormatter formatter;
        /**
         * Wraps ExerciseLoaderCall; only the states that format weights call getValue, so the rep,
         * distance and duration types never ask for the exercise.
         */
        private final Lazy<Exercise> exerciseLoader;
        private final Calendar startDate;
        private final Calendar targetDate;

        public ProgressLoader(Context context, Goal goal, GoalValueFormatter formatter, ResultCallback<GoalProgress> callback)
        {
            super(context, callback);
            this.goal = goal;
            // Uses the inherited appContext, not the passed context.
            this.db = new TrainingLogDao(this.appContext);
            this.exerciseId = goal.getExerciseId();
            // Either date is null when the goal has none, and that null is passed to each DAO
            // query as the range bound.
            this.startDate = toCalendar(goal.getStartDate());
            this.targetDate = toCalendar(goal.getTargetDate());
            this.formatter = formatter;
            // ExerciseLoaderCall gets the constructor's context, not appContext, for its
            // ExerciseDao.
            this.exerciseLoader = new Lazy<Exercise>(new ExerciseLoaderCall(this, context));
        }

        /**
         * Private extractors that read the single value out of a per-workout result; the public
         * *Count methods below expose them to the mapper classes.
         */
        private static Double maxDistanceOf(MaxWorkoutDistance v) { return v.getMaxWorkoutDistanceMetres(); }
        private static Integer maxDurationOf(MaxWorkoutDuration v) { return v.getMaxWorkoutDurationSeconds(); }

        private Exercise loadExercise(Context context)
        {
            return new ExerciseDao(context).getById(exerciseId);
        }

        /**
         * Static entry point through which ExerciseLoaderCall reaches the private loadExercise.
         */
        public static Exercise loadExerciseFor(ProgressLoader loader, Context context)
        {
            return loader.loadExercise(context);
        }

        /**
         * Public bridges to the private extractors, called from the mapper classes' map methods.
         */
        public static Integer maxDurationCount(MaxWorkoutDuration v) { return maxDurationOf(v); }
        public static Double maxVolumeCount(MaxWorkoutVolume v) { return maxVolumeOf(v); }
        public static Double maxDistanceCount(MaxWorkoutDistance v) { return maxDistanceOf(v); }
        private int percentOf(double target, double actual)
        {
            // Ratio as a percentage, clamped to 0–100 and truncated by the int cast: target 120
            // with actual 150 gives 125 and then 100; actual 90 gives 75; no data (0) gives 0.
            double percent = (actual / target) * (double)100;

            return (int)MathUtils.clamp(percent, (double)0, (double)100);
        }

        private Calendar toCalendar(String isoString)
        {
            // No string gives no Calendar, the same null rule as formatDate.
            return isoString != null ? DateUtils.parseIsoDate(isoString) : null;
        }

        private GoalProgress estimatedOneRmState()
        {
            Exercise exercise = exerciseLoader.getValue();
            // Estimates a one-rep max from the weight and reps of the log findBestByReps returns;
            // no log gives 0.
            TrainingLog best = db.findBestByReps(exerciseId, startDate, targetDate).get();
            double value = best != null ? EstimatedRecordCalculator.estimateOneRepMax(best.getMetricWeight(), best.getReps()) : 0;

            // Compared with the goal's metric weight; both texts are shown in the exercise's
            // weight unit.
            int percentage = percentOf(goal.getMetricWeight(), value);
            CharSequence currentText = formatter.formatWeight(value, exercise.getWeightUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatWeight(goal.getMetricWeight(), exercise.getWeightUnit());

            // The log behind the estimate, or null, becomes the source.
            return new GoalProgress(percentage, currentText, targetText, best);
        }

        public static Integer maxRepsCount(MaxWorkoutReps v) { return maxRepsOf(v); }

        @Override
        protected GoalCardView.GoalProgress computeResult()
        {
            // Each goal type maps to one state method; unmatched types give 0% with empty texts,
            // which hides the target row and blanks the current row.
            switch (goal.getGoalType()) {
                case MAX_WEIGHT:
                    return weightState();
                case MAX_REPS:
                    return repsState();
                case MAX_WEIGHT_AND_REPS:
                    return weightAndRepsState();
                case MAX_VOLUME:
                    return volumeState();
                case MAX_DISTANCE:
                    return distanceState();
                case MAX_DURATION:
                    return durationState();
                case MAX_WORKOUT_VOLUME:
                    return maxWorkoutVolumeState();
                case MAX_WORKOUT_DISTANCE:
                    return maxWorkoutDistanceState();
                case MAX_WORKOUT_DURATION:
                    return maxWorkoutDurationState();
                case MAX_WORKOUT_REPS:
                    return maxWorkoutRepsState();
                case ESTIMATED_1RM:
                    return estimatedOneRmState();
                case TOTAL_VOLUME:
                    return totalVolumeState();
                case TOTAL_REPS:
                    return totalRepsState();
                case TOTAL_DISTANCE:
                    return totalDistanceState();
                case TOTAL_DURATION:
                    return totalDurationState();
                default:
                    return new GoalProgress(0, "", "", null);
            }
        }

        private static Double maxVolumeOf(MaxWorkoutVolume v) { return v.getMaxWorkoutVolumeMetric(); }

        private GoalProgress repsState()
        {
            TrainingLog best = db.findTopLogByReps(exerciseId, startDate, targetDate).get();
            // Rep count of the top log, 0 if none; goal 20 reps with best 15 gives 75%.
            int value = best != null ? best.getReps() : 0;

            int percentage = percentOf(goal.getReps(), value);
            CharSequence currentText = formatter.formatReps(value);
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatReps(goal.getReps());

            return new GoalProgress(percentage, currentText, targetText, best);
        }

        private GoalProgress volumeState()
        {
            Exercise exercise = exerciseLoader.getValue();
            TrainingLog best = db.findTopLogByVolume(exerciseId, startDate, targetDate).get();
            // Volume of the single top log is weight × reps: 60 × 10 = 600, compared against the
            // goal's metric weight as target, so 1000 gives 60%; no log gives 0.
            double value = best != null ? best.getMetricWeight() * best.getReps() : 0;

            int percentage = percentOf(goal.getMetricWeight(), value);
            CharSequence currentText = formatter.formatWeight(value, exercise.getWeightUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatWeight(goal.getMetricWeight(), exercise.getWeightUnit());

            return new GoalProgress(percentage, currentText, targetText, best);
        }

        private GoalProgress weightAndRepsState()
        {
            Exercise exercise = exerciseLoader.getValue();
            // The goal's reps go in the parameter where weightState passes its rep minimum, and
            // only weight drives the percentage: goal 100 × 5 with best 80 × 6 gives 80%.
            TrainingLog best = db.findTopLogByWeight(exerciseId, startDate, targetDate, goal.getReps()).get();
            double weight = best != null ? best.getMetricWeight() : 0.0;
            int reps = best != null ? best.getReps() : 0;

            int percentage = percentOf(goal.getMetricWeight(), weight);
            CharSequence currentText = formatter.formatWeightAndReps(weight, reps, exercise.getWeightUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatWeightAndReps(goal.getMetricWeight(), goal.getReps(), exercise.getWeightUnit());

            return new GoalProgress(percentage, currentText, targetText, best);
        }

        private GoalProgress weightState()
        {
            Exercise exercise = exerciseLoader.getValue();
            // Exercises that track reps only count logs with at least one rep
            int minReps = exercise.getExerciseType().has(ExerciseField.REPS) ? 1 : 0;
            TrainingLog best = db.findTopLogByWeight(exerciseId, startDate, targetDate, minReps).get();
            // No qualifying log gives 0 and so 0%.
            double value = best != null ? best.getMetricWeight() : 0;

            int percentage = percentOf(goal.getMetricWeight(), value);
            CharSequence currentText = formatter.formatWeight(value, exercise.getWeightUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatWeight(goal.getMetricWeight(), exercise.getWeightUnit());

            return new GoalProgress(percentage, currentText, targetText, best);
        }

        private GoalProgress distanceState()
        {
            CardioStatsValue best = db.cardioStatsByDistance(exerciseId, startDate, targetDate).get();
            // The best cardio entry is converted from its own unit to metres to compare with the
            // goal's metres; the current text converts back into the goal's unit for display.
            double value = best != null ? DistanceUnit.getDistanceInMetres(best.getDistance(), best.getDistanceUnit()) : 0;

            int percentage = percentOf(goal.getDistanceMetres(), value);
            CharSequence currentText = formatter.formatDistanceFromMetres(value, goal.getDistanceUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            // The target text uses the goal's stored distance and unit directly, not the metre
            // value.
            CharSequence targetText = formatter.formatDistance(goal.getDistance(), goal.getDistanceUnit());

            return new GoalProgress(percentage, currentText, targetText, best);
        }

        private GoalProgress durationState()
        {
            CardioStatsValue best = db.cardioStatsByDuration(exerciseId, startDate, targetDate).get();
            // Seconds of the best cardio entry, 0 if none; goal 1800 s with best 1200 s gives
            // 66.67, truncated to 66%.
            int value = best != null ? best.getDurationSeconds() : 0;

            int percentage = percentOf(goal.getDurationSeconds(), value);
            CharSequence currentText = formatter.formatDuration(value);
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatDuration(goal.getDurationSeconds());

            return new GoalProgress(percentage, currentText, targetText, best);
        }

        private GoalProgress maxWorkoutRepsState()
        {
            Optional<MaxWorkoutReps> result = db.maxWorkoutReps(exerciseId, startDate, targetDate);
            // mapOrDefault applies MaxRepsMapper to a present result and otherwise yields the
            // Integer 0; the Object result is cast back to Integer and unboxed.
            int value = (Integer) result.mapOrDefault(new MaxRepsMapper(), 0);

            int percentage = percentOf(goal.getReps(), value);
            CharSequence currentText = formatter.formatReps(value);
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatReps(goal.getReps());

            return new GoalProgress(percentage, currentText, targetText, result.get());
        }

        private GoalProgress maxWorkoutDistanceState()
        {
            Optional<MaxWorkoutDistance> result = db.maxWorkoutDistance(exerciseId, startDate, targetDate);
            // The default is 0.0, a Double, so the cast to Double also holds when no result is
            // present; an int 0 would box to Integer and fail the cast.
            double value = (Double) result.mapOrDefault(new MaxDistanceMapper(), 0.0);

            int percentage = percentOf(goal.getDistanceMetres(), value);
            CharSequence currentText = formatter.formatDistanceFromMetres(value, goal.getDistanceUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatDistance(goal.getDistance(), goal.getDistanceUnit());

            return new GoalProgress(percentage, currentText, targetText, result.get());
        }

        private GoalProgress maxWorkoutDurationState()
        {
            Optional<MaxWorkoutDuration> result = db.maxWorkoutDuration(exerciseId, startDate, targetDate);
            // The default is an Integer to match the cast, as the mapper returns Integer seconds.
            int value = (Integer) result.mapOrDefault(new MaxDurationMapper(), 0);

            int percentage = percentOf(goal.getDurationSeconds(), value);
            CharSequence currentText = formatter.formatDuration(value);
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatDuration(goal.getDurationSeconds());

            return new GoalProgress(percentage, currentText, targetText, result.get());
        }

        private GoalProgress maxWorkoutVolumeState()
        {
            Exercise exercise = exerciseLoader.getValue();
            Optional<MaxWorkoutVolume> result = db.maxWorkoutVolume(exerciseId, startDate, targetDate);
            // Same Double default rule as the distance state; the value is shown in the exercise's
            // weight unit.
            double value = (Double) result.mapOrDefault(new WorkoutVolumeMapper(), 0.0);

            int percentage = percentOf(goal.getMetricWeight(), value);
            CharSequence currentText = formatter.formatWeight(value, exercise.getWeightUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatWeight(goal.getMetricWeight(), exercise.getWeightUnit());

            return new GoalProgress(percentage, currentText, targetText, result.get());
        }

        private GoalProgress totalVolumeState()
        {
            Exercise exercise = exerciseLoader.getValue();
            TotalVolume result = db.totalVolumeForCategory(exerciseId, startDate, targetDate);
            // Totals come back as an object, not an Optional, and are read directly; 4200 against
            // a goal of 10000 gives 42%.
            double value = result.getTotalMetricVolume();

            int percentage = percentOf(goal.getMetricWeight(), value);
            CharSequence currentText = formatter.formatWeight(value, exercise.getWeightUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatWeight(goal.getMetricWeight(), exercise.getWeightUnit());

            // Volume, reps and distance totals report a null source; the duration total passes its
            // result object.
            return new GoalProgress(percentage, currentText, targetText, null);
        }

        private GoalProgress totalRepsState()
        {
            TotalReps result = db.totalRepsForCategory(exerciseId, startDate, targetDate);
            // Goal 500 reps with 350 logged gives 70%.
            int value = result.getTotalReps();

            int percentage = percentOf(goal.getReps(), value);
            CharSequence currentText = formatter.formatReps(value);
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatReps(goal.getReps());

            return new GoalProgress(percentage, currentText, targetText, null);
        }

        private GoalProgress totalDistanceState()
        {
            TotalDistance result = db.totalDistanceForCategory(exerciseId, startDate, targetDate);
            // The total is already in metres, so it compares with the goal's metres without
            // conversion.
            double value = result.getTotalDistanceMetres();

            int percentage = percentOf(goal.getDistanceMetres(), value);
            CharSequence currentText = formatter.formatDistanceFromMetres(value, goal.getDistanceUnit());
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatDistance(goal.getDistance(), goal.getDistanceUnit());

            return new GoalProgress(percentage, currentText, targetText, null);
        }

        private GoalProgress totalDurationState()
        {
            TotalDuration result = db.totalDurationForCategory(exerciseId, startDate, targetDate);
            // Total seconds over the range; goal 36000 s with 9000 logged gives 25%.
            int value = result.getTotalDurationSeconds();

            int percentage = percentOf(goal.getDurationSeconds(), value);
            CharSequence currentText = formatter.formatDuration(value);
            currentText = formatter.formatPercent(currentText, percentage);
            CharSequence targetText = formatter.formatDuration(goal.getDurationSeconds());

            return new GoalProgress(percentage, currentText, targetText, result);
        }

        private static Integer maxRepsOf(MaxWorkoutReps v) { return v.getMaxWorkoutReps(); }
    }

    /**
     * Result of one load: the percentage for the bar, the formatted current and target texts, and
     * the record behind the value; fields are set only by the package-private constructor.
     */
    public static class GoalProgress
    {
        private int percent;
        private CharSequence currentText;
        private CharSequence targetText;
        /**
         * Typed Object because it holds a TrainingLog, CardioStatsValue, per-workout record,
         * TotalDuration or null, depending on goal type.
         */
        private Object source;

        GoalProgress(int percent, CharSequence currentText, CharSequence targetText, Object source)
        {
            this.percent = percent;
            this.currentText = currentText;
            this.targetText = targetText;
            this.source = source;
        }

        public CharSequence getCurrentText()
        {
            return currentText;
        }

        public int getPercent()
        {
            return percent;
        }

        public Object getSource()
        {
            return source;
        }

        public CharSequence getTargetText()
        {
            return targetText;
        }
    }
}
