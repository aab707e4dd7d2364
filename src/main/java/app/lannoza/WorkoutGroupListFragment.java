/*
 * Lists recent workout groups from other days so one can be copied. A background task loads recent
 * groups, keeps those not dated on the given date that have at least one exercise, and hands them
 * to an adapter that shows a date header at the start of each run of equal dates. Tapping a group
 * opens WorkoutGroupAddEditFragment in copy mode for it and closes this list.
 */
package app.lannoza;

import app.db.WorkoutGroupDao;

import app.task.BackgroundListTask;
import app.task.ResultCallback;

import app.ui.adapter.ViewHolderAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WorkoutGroupListFragment extends DialogFragment {

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items come from WorkoutGroupAdapter, so the cast matches the adapter's element type.
            WorkoutGroup workoutGroup = (WorkoutGroup) parent.getItemAtPosition(position);
            openWorkoutGroupEditor(workoutGroup);
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The add button only closes this list.
            dismiss();
        }
    };

    private ResultCallback<List<WorkoutGroup>> loaderCallback = new ResultCallback<List<WorkoutGroup>>() {
        @Override
        public void onResult(List<WorkoutGroup> result) {
            // Delivers the loader's filtered list to the view.
            showWorkoutGroups(result);
        }
    };

    private ListView listView;
    private View emptyView;

    /**
     * Kept so a running load can be cancelled on reload or destroy.
     */
    private WorkoutGroupLoader loadTask;

    /**
     * Groups on this date are left out of the list.
     */
    private String date;

    public static WorkoutGroupListFragment newInstance(String date) {
        WorkoutGroupListFragment fragment = new WorkoutGroupListFragment();

        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogTitle();
        // Loading starts after onCreateView, so listView exists when the callback sets the
        // adapter.
        loadWorkoutGroups();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            date = args.getString("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.workout_group_list_layout, container, false);

        listView = ViewUtils.findView(fragmentView, R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        emptyView = ViewUtils.findView(fragmentView, R.id.empty);

        View addButton = fragmentView.findViewById(R.id.add);
        addButton.setOnClickListener(addClickListener);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any load still running when the fragment is destroyed.
        TaskUtils.cancelTask(loadTask);
    }

    private void setDialogTitle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Reuses the copy title; the null check covers the case where getDialog() returns
            // null.
            dialog.setTitle(R.string.workout_group_exercise_copy_title);
            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .applySize();
        }
    }

    private void loadWorkoutGroups() {
        // If a load is already running, cancel it
        TaskUtils.cancelTask(loadTask);

        loadTask = new WorkoutGroupLoader(getActivity(), date, loaderCallback);
        loadTask.execute();
    }

    /**
     * Opens the editor in copy mode, so saving creates a new group from this one's values, then
     * closes this list.
     */
    private void openWorkoutGroupEditor(WorkoutGroup workoutGroup) {
        WorkoutGroupAddEditFragment workoutGroupAddEditFragment = WorkoutGroupAddEditFragment.newInstanceCopy(workoutGroup.getId());
        FragmentUtils.showDialogFragment(getFragmentManager(), workoutGroupAddEditFragment, "workout_group_add_edit_dialog_fragment");

        // Close the workout group dialog
        dismiss();
    }

    private void showWorkoutGroups(List<WorkoutGroup> workoutGroups) {
        WorkoutGroupAdapter groupAdapter = new WorkoutGroupAdapter(getActivity(), workoutGroups);
        // ListView shows emptyView whenever the adapter has no items, for example when every
        // recent group was filtered out.
        listView.setEmptyView(emptyView);
        listView.setAdapter(groupAdapter);
    }

    /**
     * Static and given only the date and callback, so the loader holds no reference to the
     * fragment. computeResult keeps a group only if its date differs from date and it lists at
     * least one exercise.
     */
    private static class WorkoutGroupLoader extends BackgroundListTask<WorkoutGroup> {

        private final String date;

        public WorkoutGroupLoader(Context context, String date, ResultCallback<List<WorkoutGroup>> callback) {
            super(context, callback);
            this.date = date;
        }

        @Override
        protected List<WorkoutGroup> computeResult() {
            WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(appContext);
            List<WorkoutGroup> workoutGroups = workoutGroupDao.getRecent();
            return CollectionUtils.filter(workoutGroups, new CollectionUtils.Matcher<WorkoutGroup>() {
                @Override
                public boolean matches(WorkoutGroup value) {
                    // A group with a null date is not on the same date, so it is kept if it has
                    // exercises.
                    boolean sameDate = date.equals(value.getDate());
                    boolean empty = CollectionUtils.isNullOrEmpty(value.getExerciseIdNamePairs());
                    return !sameDate && !empty;
                }
            });
        }

    }

    public static class WorkoutGroupAdapter extends ViewHolderAdapter<WorkoutGroup, WorkoutGroupAdapter.WorkoutGroupViewHolder> {

        public WorkoutGroupAdapter(Context context, List<WorkoutGroup> workoutGroups) {
            super(context, workoutGroups);
        }

        /**
         * Parses the stored ISO date and formats it with "EEEE, MMMM d": full weekday name, full
         * month name and day number without padding, in the default locale.
         */
        private String formatDate(WorkoutGroup workoutGroup) {
            Calendar calendar = DateUtils.parseIsoDate(workoutGroup.getDate());
            return new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(calendar.getTime());
        }

        private String formatExerciseNames(WorkoutGroup workoutGroup) {
            // Puts one exercise name per line.
            return CollectionUtils.joinMapped(workoutGroup.getExerciseIdNamePairs(), "\n", new Mapper<IdNamePair, String>() {
                @Override
                public String map(IdNamePair value) {
                    return value.getName();
                }
            });
        }

        /*
         * Checks whether the WorkoutGroup at the given position marks the start of a new date
         * group.
         */
        private boolean isFirstInDateGroup(int position) {
            if (position == 0) {
                return true;
            }

            WorkoutGroup workoutGroup = getItem(position);
            WorkoutGroup lastWorkoutGroup = getItem(position -1);
            // A null date always starts a new group, and equal non-null dates on adjacent items
            // share one header. Headers therefore depend on the order of the adapter's list.
            return !(workoutGroup.getDate() != null && workoutGroup.getDate().equals(lastWorkoutGroup.getDate()));
        }

        @Override
        protected void bindViewHolder(int position, WorkoutGroupAdapter.WorkoutGroupViewHolder viewHolder) {
            WorkoutGroup workoutGroup = getItem(position);

            viewHolder.colourBar.setBackgroundColor(workoutGroup.getColour());
            viewHolder.nameView.setText(workoutGroup.getName());
            viewHolder.exercisesView.setText(formatExerciseNames(workoutGroup));
            viewHolder.dateView.setText(formatDate(workoutGroup));

            // Only the first item of each date run shows its header; the rest hide it with GONE.
            int dateHeaderVisibility = isFirstInDateGroup(position) ? View.VISIBLE : View.GONE;
            viewHolder.dateHeader.setVisibility(dateHeaderVisibility);
        }

        @Override
        protected WorkoutGroupViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.workout_group_item_layout, container, false);
            return new WorkoutGroupViewHolder(view);
        }

        /**
         * Looks up each child view once when the holder is created.
         */
        public static class WorkoutGroupViewHolder extends ViewHolderAdapter.ViewHolder {
            final View colourBar;
            final View dateHeader;
            final TextView nameView;
            final TextView exercisesView;
            final TextView dateView;

            public WorkoutGroupViewHolder(View v) {
                super(v);
                colourBar = ViewUtils.findView(v, R.id.colour_bar);
                dateHeader = ViewUtils.findView(v, R.id.date_header);
                nameView = ViewUtils.findView(v, R.id.workout_group_name);
                exercisesView = ViewUtils.findView(v, R.id.workout_group_exercises);
                dateView = ViewUtils.findView(v, R.id.date);
            }
        }

    }

}
