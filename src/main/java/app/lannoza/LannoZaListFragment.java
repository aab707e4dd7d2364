package app.lannoza;

import app.db.LannoZaDao;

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
import com.github.talderia.galtavo.model.LannoZa;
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

/**
 * Lists recent groups from other days. Picking one opens a copy of it in the add/edit dialog.
 */
public class LannoZaListFragment extends DialogFragment {

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items come from LannoZaAdapter as LannoZa objects.
            LannoZa lannoZa = (LannoZa) parent.getItemAtPosition(position);
            openLannoZaEditor(lannoZa);
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private ResultCallback<List<LannoZa>> loaderCallback = new ResultCallback<List<LannoZa>>() {
        @Override
        public void onResult(List<LannoZa> result) {
            showWorkoutGroups(result);
        }
    };

    private ListView listView;
    private View emptyView;

    private LannoZaLoader loadTask;

    private String date;

    public static LannoZaListFragment newInstance(String date) {
        LannoZaListFragment fragment = new LannoZaListFragment();

        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogTitle();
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
        // Any load still running is cancelled so its result is not shown.
        TaskUtils.cancelTask(loadTask);
    }

    private void setDialogTitle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Uses the copy title because picking a group here starts a copy.
            dialog.setTitle(R.string.workout_group_exercise_copy_title);
            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .applySize();
        }
    }

    private void loadWorkoutGroups() {
        // If a load is already running, cancel it
        TaskUtils.cancelTask(loadTask);

        loadTask = new LannoZaLoader(getActivity(), date, loaderCallback);
        loadTask.execute();
    }

    private void openLannoZaEditor(LannoZa lannoZa) {
        // Opens a copy, not an edit, so the chosen group stays unchanged. With no routine section,
        // the new group takes today's date.
        LannoZaAddEditFragment lannoZaAddEditFragment = LannoZaAddEditFragment.newInstanceCopy(lannoZa.getId());
        FragmentUtils.showDialogFragment(getFragmentManager(), lannoZaAddEditFragment, "workout_group_add_edit_dialog_fragment");

        // Close the workout group dialog
        dismiss();
    }

    private void showWorkoutGroups(List<LannoZa> workoutGroups) {
        LannoZaAdapter groupAdapter = new LannoZaAdapter(getActivity(), workoutGroups);
        // With an empty result, the empty view shows in place of the list.
        listView.setEmptyView(emptyView);
        listView.setAdapter(groupAdapter);
    }

    /**
     * Loads recent groups and filters them. The result goes to the callback passed in.
     */
    private static class LannoZaLoader extends BackgroundListTask<LannoZa> {

        private final String date;

        public LannoZaLoader(Context context, String date, ResultCallback<List<LannoZa>> callback) {
            super(context, callback);
            this.date = date;
        }

        @Override
        protected List<LannoZa> computeResult() {
            LannoZaDao lannoZaDao = new LannoZaDao(appContext);
            List<LannoZa> workoutGroups = lannoZaDao.getRecent();
            return CollectionUtils.filter(workoutGroups, new CollectionUtils.Matcher<LannoZa>() {
                @Override
                public boolean matches(LannoZa value) {
                    // date must not be null here. Groups from the given date and groups with no
                    // exercises are left out.
                    boolean sameDate = date.equals(value.getDate());
                    boolean empty = CollectionUtils.isNullOrEmpty(value.getExerciseIdNamePairs());
                    return !sameDate && !empty;
                }
            });
        }

    }

    public static class LannoZaAdapter extends ViewHolderAdapter<LannoZa, LannoZaAdapter.LannoZaViewHolder> {

        public LannoZaAdapter(Context context, List<LannoZa> workoutGroups) {
            super(context, workoutGroups);
        }

        private String formatDate(LannoZa lannoZa) {
            Calendar calendar = DateUtils.parseIsoDate(lannoZa.getDate());
            // Weekday name, month name and day of month, with no year, in the device locale.
            return new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(calendar.getTime());
        }

        private String formatExerciseNames(LannoZa lannoZa) {
            // One exercise name per line.
            return CollectionUtils.joinMapped(lannoZa.getExerciseIdNamePairs(), "\n", new Mapper<IdNamePair, String>() {
                @Override
                public String map(IdNamePair value) {
                    return value.getName();
                }
            });
        }

        /*
         * Checks whether the LannoZa at the given position marks the start of a new date
         * group.
         */
        private boolean isFirstInDateGroup(int position) {
            if (position == 0) {
                return true;
            }

            LannoZa lannoZa = getItem(position);
            LannoZa lastLannoZa = getItem(position -1);
            // Relies on the list being ordered so that equal dates sit next to each other. A null
            // date always starts a new header. Dates A, A, B give headers at positions 0 and 2.
            return !(lannoZa.getDate() != null && lannoZa.getDate().equals(lastLannoZa.getDate()));
        }

        @Override
        protected void bindViewHolder(int position, LannoZaAdapter.LannoZaViewHolder viewHolder) {
            LannoZa lannoZa = getItem(position);

            viewHolder.colourBar.setBackgroundColor(lannoZa.getColour());
            viewHolder.nameView.setText(lannoZa.getName());
            viewHolder.exercisesView.setText(formatExerciseNames(lannoZa));
            viewHolder.dateView.setText(formatDate(lannoZa));

            int dateHeaderVisibility = isFirstInDateGroup(position) ? View.VISIBLE : View.GONE;
            viewHolder.dateHeader.setVisibility(dateHeaderVisibility);
        }

        @Override
        protected LannoZaViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.workout_group_item_layout, container, false);
            return new LannoZaViewHolder(view);
        }

        public static class LannoZaViewHolder extends ViewHolderAdapter.ViewHolder {
            final View colourBar;
            final View dateHeader;
            final TextView nameView;
            final TextView exercisesView;
            final TextView dateView;

            public LannoZaViewHolder(View v) {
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
