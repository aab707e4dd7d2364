/*
 * Lays out a vertical row with a SetValuesView header above a CommentView. Both are public fields
 * that callers bind separately with a log. formatField turns one field of a log into display text,
 * reusing TrainingLogEditView's number formatting. The header builds one equal-width bold column
 * per field of the log's type, then adds a star for a personal record. The comment view shows
 * either the comment text or a count of comments, and collapses when it has neither.
 */
package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogWithComment;
import com.github.talderia.galtavo.util.DateUtils;

/**
 * One set as a row of a list: the header shows its values, one column per field of the exercise
 * type (with a star for a personal record), and the details show the set's comment (or how many
 * comments it has), if any.
 */
public class TrainingLogLayout extends LinearLayout {

    public final SetValuesView header;
    public final CommentView details;
    private TrainingLog trainingLog;

    public TrainingLogLayout(Context context) {
        this(context, null);
    }

    public TrainingLogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new SetValuesView(context);
        details = new CommentView(context);
        addView(header);
        addView(details);
    }

    public TrainingLog getTrainingLog() {
        return trainingLog;
    }

    public void setTrainingLog(TrainingLog trainingLog) {
        this.trainingLog = trainingLog;
    }

    /**
     * The text a field of the set is shown with, such as "100 kg", "5 reps", "2.5 km" or "1:05:30".
     */
    public static String formatField(Context context, TrainingLog log, ExerciseField field) {
        switch (field) {
            case WEIGHT:
                // Uses the log's own weight and unit as they are, unlike the edit view, which
                // converts from the metric weight.
                return TrainingLogEditView.formatNumber(log.getWeight()) + " " + log.getWeightUnit().shortString(context);
            case REPS:
                // The reps count is passed twice: once to choose the plural form and once as the
                // number in the text.
                return context.getResources().getQuantityString(R.plurals.training_log_reps, log.getReps(), log.getReps());
            case DISTANCE:
                return TrainingLogEditView.formatNumber(log.getDistance()) + " " + log.getDistanceUnit().shortString();
            case TIME:
                return DateUtils.formatDuration(log.getDurationSeconds());
            default:
                return "";
        }
    }

    /**
     * The set's values, one column per field.
     */
    public static class SetValuesView extends LinearLayout {
        private boolean editable = true;

        public SetValuesView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void bind(FragmentManager fragmentManager, TrainingLog log) {
            // Removing the old columns first keeps a rebound or recycled row from collecting
            // duplicate columns.
            removeAllViews();
            Context context = getContext();
            for (ExerciseField field : log.getExerciseType().getFields()) {
                TextView column = new TextView(context);
                column.setTypeface(Typeface.DEFAULT_BOLD);
                column.setText(formatField(context, log, field));
                // Zero width with weight 1 gives every field column the same share of the row.
                addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            // The star is added after the columns with no weight, so it keeps its natural width at
            // the row's end.
            if (log.isPersonalRecord()) {
                TextView record = new TextView(context);
                record.setText("\u2605");
                record.setTextColor(0xffffa000);
                // Gives screen readers a spoken label in place of the bare symbol.
                record.setContentDescription(context.getString(R.string.training_log_personal_record));
                addView(record);
            }
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    /**
     * The set's comment; hidden when the set has none.
     */
    public static class CommentView extends TextView {
        private boolean clickEnabled = true;

        public CommentView(Context context) {
            super(context);
            setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }

        public void bind(FragmentManager fragmentManager, TrainingLog log) {
            // Only a TrainingLogWithComment carries the comment text; any other log starts with
            // none.
            String comment = log instanceof TrainingLogWithComment ? ((TrainingLogWithComment) log).getComment() : null;
            // Example: a plain log with three comments shows the plural text for 3 in place of a
            // comment.
            if ((comment == null || comment.isEmpty()) && log.hasComment()) {
                // Only the number of comments is loaded with the set.
                comment = getResources().getQuantityString(R.plurals.training_log_comments,
                        log.getCommentCount(), log.getCommentCount());
            }
            setText(comment);
            // GONE rather than INVISIBLE, so a row without a comment takes no space for it.
            setVisibility(comment == null || comment.isEmpty() ? View.GONE : View.VISIBLE);
        }

        public boolean isClickEnabled() {
            return clickEnabled;
        }

        public void setClickEnabled(boolean clickEnabled) {
            this.clickEnabled = clickEnabled;
        }
    }
}
