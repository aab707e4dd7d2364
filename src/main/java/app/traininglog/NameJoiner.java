/*
 * Adapts one exercise's TrainingLog entries to rows built from row_training_log_set, each bound
 * through a SetViewHolder that keeps the log it shows. Tapping a row's comment button opens a
 * comment dialog for that log. Ticking its box writes the log's completion to the database and,
 * when the write succeeds, tells the listener given to setSelectListener.
 */
package app.traininglog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.comment.CommentDialogFragment;
import app.db.TrainingLogDao;
import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.MathUtils;

import java.util.List;

/**
 * The list of one exercise's sets on the training log screen. Each row shows the set number, its
 * values, a comment button and, when sets are marked complete, a complete box.
 */
public class NameJoiner extends ViewHolderAdapter<TrainingLog, NameJoiner.SetViewHolder> {

    /**
     * Comment owner type of a training log (set).
     */
    private static final long COMMENT_OWNER_TRAINING_LOG = 1;

    private final FragmentManager fragmentManager;
    /**
     * May stay null, in which case completion changes are still saved but nobody is told.
     */
    private TrainingLogSelectListener selectListener;

    public NameJoiner(Context context, FragmentManager fragmentManager, List<TrainingLog> logs) {
        super(context, logs);
        this.fragmentManager = fragmentManager;
    }

    public void setSelectListener(TrainingLogSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected SetViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        return new SetViewHolder(inflater.inflate(R.layout.row_training_log_set, parent, false));
    }

    @Override
    protected void bindViewHolder(int position, SetViewHolder holder) {
        // Rows are numbered from one, so the first log shows as set 1.
        holder.bind(getItem(position), position + 1);
    }

    /**
     * Weight × reps, distance with its unit and time, each only when set.
     */
    public static String formatSet(TrainingLog log) {
        StringBuilder text = new StringBuilder();
        // A weight of zero with reps still prints, for example 0 × 10; the part is left out only
        // when both are zero.
        if (log.getWeight() != 0 || log.getReps() != 0) {
            text.append(trim(MathUtils.roundToTwoDecimals(log.getWeight()))).append(" × ").append(log.getReps());
        }
        if (log.getDistance() != 0) {
            DistanceUnit unit = log.getDistanceUnit();
            appendSeparator(text).append(trim(log.getDistanceRounded()));
            if (unit != null) {
                text.append(' ').append(unit.shortString());
            }
        }
        if (log.getDurationSeconds() != 0) {
            appendSeparator(text).append(DateUtils.formatDuration(log.getDurationSeconds()));
        }
        return text.toString();
    }

    private static StringBuilder appendSeparator(StringBuilder text) {
        // Two spaces go in only when text is already there, so no part starts with a separator.
        // For example, weight 80, reps 5 and a distance give 80 × 5, two spaces, then the
        // distance.
        return text.length() > 0 ? text.append("  ") : text;
    }

    private static String trim(double value) {
        // Whole values lose their fraction: 80.0 prints as 80 while 82.5 stays 82.5. The long cast
        // keeps whole numbers beyond int range.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    class SetViewHolder extends ViewHolderAdapter.ViewHolder {

        private final TextView numberText;
        private final TextView setText;
        private final ImageButton commentButton;
        private final CheckBox completeBox;
        /**
         * The log last bound, read later by the comment and complete handlers; rebinding a
         * recycled row replaces it.
         */
        private TrainingLog log;

        SetViewHolder(View view) {
            super(view);
            numberText = view.findViewById(R.id.set_number_text);
            setText = view.findViewById(R.id.set_text);
            commentButton = view.findViewById(R.id.comment_button);
            completeBox = view.findViewById(R.id.complete_checkbox);
            // Set once per holder. The lambda reads log only when clicked, so it opens the comment
            // of whichever log is bound at that moment.
            commentButton.setOnClickListener(v -> showComment());
        }

        void bind(TrainingLog log, int number) {
            this.log = log;
            numberText.setText(String.valueOf(number));
            setText.setText(formatSet(log));
            commentButton.setImageResource(log.hasComment() ? R.drawable.ic_comment : R.drawable.ic_comment_add);
            // The listener is cleared before setChecked so that restoring a recycled row's state
            // does not fire onCompleteChanged and save the log again. It is attached again
            // afterwards.
            completeBox.setOnCheckedChangeListener(null);
            completeBox.setVisibility(AppSettings.isMarkSetsComplete() ? View.VISIBLE : View.GONE);
            completeBox.setChecked(log.isComplete());
            completeBox.setOnCheckedChangeListener(this::onCompleteChanged);
        }

        private void showComment() {
            FragmentUtils.showDialogFragment(fragmentManager,
                    CommentDialogFragment.newInstance(COMMENT_OWNER_TRAINING_LOG, log.getId(), true),
                    "training_log_comment_dialog_fragment");
        }

        private void onCompleteChanged(CompoundButton button, boolean isChecked) {
            // Completion is stored as 1 or 0. The log object keeps the new value even if the
            // database update fails, and the listener is then not told.
            log.setIsComplete(isChecked ? 1 : 0);
            if (new TrainingLogDao(context).updateLog(log, false) && selectListener != null) {
                selectListener.onCompleteToggled(log, isChecked);
            }
        }
    }
}
