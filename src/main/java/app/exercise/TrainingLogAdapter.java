/*
 * Binds training logs to list rows and marks the first row of each run of logs with the same
 * exercise. The adapter decides for each position whether its row starts a group.
 * TrainingLogViewHolder then shows or hides the name row, colours the name by whether its exercise
 * is the highlighted one, and paints the group colour strip. Taps on a visible name row go to
 * TrainingLogListener with the row's current log.
 */
package app.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogLayout;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.ThemeAttributes;

import app.ui.adapter.ViewHolderAdapter;

import java.util.List;

public class TrainingLogAdapter extends ViewHolderAdapter<TrainingLog, TrainingLogAdapter.TrainingLogViewHolder> {

    private final FragmentManager fragmentManager;
    private final TrainingLogListener listener;
    /**
     * Exercise whose group names use the highlight colour; it is handed to every view holder.
     */
    private final long exerciseId;

    public TrainingLogAdapter(Context context, FragmentManager fragmentManager, List<TrainingLog> data, TrainingLogListener listener, long exerciseId) {
        super(context, data);

        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.exerciseId = exerciseId;
    }

    /**
     * Position 0 always starts a group; a later position starts one when its exercise id differs
     * from the previous row's. For exercise ids 3, 3, 5 the results are true, false, true.
     */
    private boolean isFirstOfGroup(int position) {
        if (position == 0) {
            return true;
        }
        TrainingLog log = getItem(position);
        TrainingLog prevLog = getItem(position - 1);
        return log.getExerciseId() != prevLog.getExerciseId();
    }

    @Override
    protected void bindViewHolder(int position, TrainingLogViewHolder viewHolder) {
        viewHolder.bind(getItem(position), isFirstOfGroup(position));
    }

    @Override
    protected TrainingLogViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        // Each holder gets the same fragment manager, listener and highlight id, since bind needs
        // them beyond the log itself.
        View itemView = inflater.inflate(R.layout.row_training_log_model, parent, false);
        return new TrainingLogViewHolder(itemView, fragmentManager, listener, exerciseId);
    }

    public static class TrainingLogViewHolder extends ViewHolder {

        private final View actionView;
        private final TextView nameView;
        private final TrainingLogLayout logLayout;
        private final View groupColorView;
        private final FragmentManager fragmentManager;
        private final TrainingLogListener listener;
        private final long exerciseId;
        private final int normalColor;
        private final int highlightColor;

        /**
         * Set by bind and read on click, so a tap reports whichever log the recycled row shows
         * now.
         */
        private TrainingLog currentLog;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListener();
            }
        };

        public TrainingLogViewHolder(View itemView, FragmentManager fragmentManager, TrainingLogListener listener, long exerciseId) {
            super(itemView);

            this.fragmentManager = fragmentManager;
            this.listener = listener;
            this.exerciseId = exerciseId;

            actionView = itemView.findViewById(R.id.model_action);
            actionView.setOnClickListener(clickListener);
            nameView = itemView.findViewById(R.id.model_name);
            logLayout = itemView.findViewById(R.id.model_training_log_layout);
            groupColorView = itemView.findViewById(R.id.model_group_color);

            Context context = itemView.getContext();
            // Both colours are resolved from the theme once per holder rather than on each bind.
            normalColor = ThemeAttributes.resolveAttributeData(context, R.attr.theme_primaryTextColor);
            highlightColor = ThemeAttributes.resolveAttributeData(context, R.attr.theme_colorPrimary);
        }

        private int groupColour(TrainingLog log) {
            return log.getWorkoutGroupColour() != 0 ? log.getWorkoutGroupColour() : 0;
        }

        /**
         * Ignores a tap before the first bind and when no listener was given.
         */
        private void notifyListener() {
            if (currentLog != null && listener != null) {
                listener.onItemSelected(currentLog);
            }
        }

        void bind(TrainingLog log, boolean first) {
            currentLog = log;

            logLayout.setTrainingLog(log);
            // The header and details subviews bind with the fragment manager as well as the log.
            logLayout.header.bind(fragmentManager, log);
            logLayout.details.bind(fragmentManager, log);
            groupColorView.setBackgroundColor(groupColour(log));
            // Only group starts show the action row and the rest hide it, so a run of sets shows
            // the exercise name once and only that row is tappable.
            if (first) {
                int color;
                // The name of the exercise the screen was opened for uses the theme's primary
                // colour; other names use the normal text colour.
                if (log.getExerciseId() == exerciseId) {
                    color = highlightColor;
                } else {
                    color = normalColor;
                }
                nameView.setText(log.getExerciseName());
                nameView.setTextColor(color);
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }
        }
    }

    public interface TrainingLogListener {
        void onItemSelected(TrainingLog log);
    }
}
