/*
 * List adapter for saved favourite graph groups: each row shows the group's graph type name, its
 * exercises as labelled colour circles, a delete button and a default checkbox. The graph type
 * list is built once in the constructor and searched by id when rows bind; a missing name hides
 * the label. Each bind hands the group's exercises to the row's nested ExerciseCircleAdapter and
 * attaches fresh listeners that write through ExerciseGraphFavouriteDao and then update the
 * in-memory items. Item ids are group ids, reported as stable.
 */
package app.exercise.graph;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseGraphFavouriteGroup;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.ConfirmationDialog;
import com.github.talderia.galtavo.util.ViewUtils;

import app.db.ExerciseGraphFavouriteDao;
import app.ui.GraphFragment;
import app.ui.adapter.ViewHolderAdapter;
import app.ui.adapter.ViewListBinder;

import java.util.List;

public class ExerciseGraphFavouriteAdapter extends ViewHolderAdapter<ExerciseGraphFavouriteGroup, ExerciseGraphFavouriteAdapter.GroupViewHolder> {

    /**
     * Computed once in the constructor and reused for every row, rather than rebuilt on each bind.
     */
    private final List<TrainingLogGraphFragment.GraphType> graphTypes;

    public ExerciseGraphFavouriteAdapter(Context context, List<ExerciseGraphFavouriteGroup> exerciseGraphFavouriteGroups) {
        super(context, exerciseGraphFavouriteGroups);

        graphTypes = TrainingLogGraphFragment.buildGraphTypes(context);
    }

    @Override
    public long getItemId(int position) {
        // Returns the group id so hasStableIds can report true; this relies on each group having
        // its own id.
        return getItem(position).getGroupId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    protected GroupViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_graph_favourite_row, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, GroupViewHolder holder) {
        final ExerciseGraphFavouriteGroup group = getItem(position);

        String graphTypeName = graphTypeName(group.getGraphTypeId());
        // TextUtils.isEmpty covers both the null returned for an unknown id and an empty name.
        if (TextUtils.isEmpty(graphTypeName)) {
            holder.graphTypeText.setVisibility(View.GONE);
        } else {
            holder.graphTypeText.setText(graphTypeName);
            holder.graphTypeText.setVisibility(View.VISIBLE);
        }

        holder.exercisesAdapter.bindAll(group.getExercises());

        // Listeners are replaced on every bind because holders are reused, so a recycled row never
        // acts on the group it showed before.
        holder.deleteButton.setOnClickListener(createDeleteListener(group));
        holder.defaultCheckBox.setOnClickListener(createDefaultListener(group));
        // setChecked does not fire the click listener, so restoring the flag here writes nothing
        // to the database.
        holder.defaultCheckBox.setChecked(group.isDefault());
    }

    private View.OnClickListener createDefaultListener(final ExerciseGraphFavouriteGroup group) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseGraphFavouriteDao dao = new ExerciseGraphFavouriteDao(context);

                CheckBox checkBox = (CheckBox) v;
                // A CheckBox toggles before its click listener runs, so this is the state the user
                // just chose.
                boolean checked = checkBox.isChecked();
                if (checked) {
                    dao.deleteGroupById(group.getGroupId());

                    // Update default value on each group
                    for (ExerciseGraphFavouriteGroup item : items) {
                        item.setDefault(item.getGroupId() == group.getGroupId());
                    }

                    // After the loop only the clicked group is flagged default in memory, and
                    // every row rebinds to show that.
                    notifyDataSetChanged();
                } else {
                    // Unchecking only calls clearDefaults; the in-memory default flags stay as
                    // they were until the items are replaced.
                    dao.clearDefaults();
                }
            }
        };
    }

    private View.OnClickListener createDeleteListener(final ExerciseGraphFavouriteGroup group) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmationDialog.create(context, R.string.dialog_delete_graph_favourite_title,
                        R.string.dialog_delete_graph_favourite_message, new ConfirmationDialog.ConfirmationDialogCallback() {
                            @Override
                            public void onConfirm() {
                                // Runs only when the user confirms; cancelling leaves both the
                                // database and the list untouched.
                                new ExerciseGraphFavouriteDao(context)
                                        .deleteGroup(group);

                                // Removes by equality from the shared items list after the
                                // database delete, then redraws.
                                items.remove(group);
                                notifyDataSetChanged();
                            }
                        }).show();
            }
        };
    }

    /**
     * Linear search returning the name of the first type with this id, or null when none matches.
     */
    private String graphTypeName(int graphTypeId) {
        for (TrainingLogGraphFragment.GraphType graphType : graphTypes) {
            if (graphType.getGraphTypeId() == graphTypeId) {
                return graphType.getGraphTypeName();
            }
        }

        return null;
    }

    public static class ExerciseCircleAdapter extends ViewListBinder<Exercise, View> {

        /**
         * The full list last passed to bindAll; bindView uses it to find each item's position and
         * so its colour.
         */
        private List<Exercise> exercises;

        public ExerciseCircleAdapter(Context context, ViewGroup container) {
            super(context, container, ViewListBinder.RecycleMode.HIDE);
        }

        @Override
        public void bindAll(List<Exercise> exercises) {
            // Stored before delegating, so bindView sees the current list.
            this.exercises = exercises;

            super.bindAll(exercises);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            return inflater.inflate(R.layout.view_graph_favourite_exercise_item, container, false);
        }

        @Override
        protected void bindView(final Exercise item, View view) {
            ((TextView) ViewUtils.findView(view, R.id.graph_favourite_row_exercise))
                    .setText(item.getName());

            CircleView circle = ViewUtils.findView(view, R.id.graph_favourite_row_color);

            // Matches by id, so the colour follows the first exercise with this id; with a palette
            // of five colours, index 2 takes colours[2] and index 6 wraps to colours[1].
            int matchingIndex = CollectionUtils.indexOfMatch(exercises, new CollectionUtils.Matcher<Exercise>() {
                @Override
                public boolean matches(Exercise object) {
                    return object.getId() == item.getId();
                }
            });

            if (matchingIndex >= 0) {
                int[] colors = GraphFragment.COLORS;
                circle.setColor(colors[matchingIndex % colors.length], true);
                circle.setVisibility(View.VISIBLE);
            } else {
                // Hidden when no exercise in the stored list has this id.
                circle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row's views once and gives each row its own circle binder over the exercises
     * container.
     */
    public static class GroupViewHolder extends ViewHolderAdapter.ViewHolder {

        final TextView graphTypeText;
        final View deleteButton;
        final CheckBox defaultCheckBox;
        final ViewGroup exercisesContainer;

        final ExerciseCircleAdapter exercisesAdapter;

        public GroupViewHolder(View view) {
            super(view);

            graphTypeText = ViewUtils.findView(view, R.id.graph_favourite_row_graph_type);
            deleteButton = ViewUtils.findView(view, R.id.graph_favourite_row_delete);
            defaultCheckBox = ViewUtils.findView(view, R.id.graph_favourite_row_default_checkbox);
            exercisesContainer = ViewUtils.findView(view, R.id.graph_favourite_row_exercises);

            exercisesAdapter = new ExerciseCircleAdapter(view.getContext(), exercisesContainer);
        }
    }
}
