/*
 * Shows the training logs of one exercise in a list, loaded by a LoadLogsTask that queries
 * TrainingLogDao. Arguments written by newInstance are read back in onCreate. The first load
 * starts in onActivityCreated, or, with lazy loading, once the fragment becomes visible. Results
 * pass through loadCallback into onLogsLoaded, which builds the adapter once and then swaps its
 * items. While resumed, the fragment stays registered with ListenerHub and reloads on changes, but
 * only after a first load. A row click opens a set detail dialog, and the adapter's log-selected
 * callback opens an exercise stats dialog listing distinct dates; the edit flag decides which edit
 * options appear.
 */
package app.exercise.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.db.TrainingLogDao;
import app.store.ChangeListener;
import app.store.ListenerHub;
import app.task.BackgroundListTask;
import app.task.ResultCallback;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExerciseProgressFragment extends ListFragment {

    /**
     * newInstance writes these keys and readArguments reads them, so renaming one side silently
     * drops that argument.
     */
    private static final String ARGS_EXERCISE_ID = "exercise_id";
    private static final String ARGS_EDIT_ENABLED = "is_edit_enabled";
    private static final String ARGS_LAZY_LOAD = "lazy_load";

    private long exerciseId;
    private boolean isEditEnabled;
    /**
     * Stays false when no arguments bundle is present, so the fragment then loads eagerly.
     */
    private boolean lazyLoad = false;
    /**
     * Becomes true as soon as any load starts and is never reset, so it means "a load was
     * started", not "data has arrived".
     */
    private boolean loaded = false;
    private ListView listView;
    /**
     * The most recently started load; it is cancelled through TaskUtils before a replacement
     * starts and again in onDestroy.
     */
    private LoadLogsTask loadTask;
    /**
     * Forwards each finished task's list to onLogsLoaded.
     */
    private ResultCallback<List<TrainingLog>> loadCallback = new ResultCallback<List<TrainingLog>>() {
        @Override
        public void onResult(List<TrainingLog> result) {
            onLogsLoaded(result);
        }
    };
    /**
     * Given to every adapter built in onLogsLoaded, so that log selections inside rows reach
     * onLogClicked.
     */
    private TrainingLogAdapter.OnLogSelectedListener logClickListener = new TrainingLogAdapter.OnLogSelectedListener() {
        @Override
        public void onLogSelected(TrainingLog log) {
            onLogClicked(log);
        }
    };

    /**
     * Registered only between onResume and onPause. It reloads only after a first load has
     * started, so a lazy fragment that has not yet been shown stays unloaded.
     */
    private final ChangeListener dataChangeListener = new ChangeListener() {
        @Override
        public void onChanged() {
            if (loaded) {
                loadData();
            }
        }

        @Override
        public Set<String> getTags() {
            // Builds a new two-element tag set on each call.
            return SetUtils.asSet(new String[]{"training_log", "Comment"});
        }
    };

    /**
     * The values go into the fragment's arguments Bundle, which the framework keeps across
     * recreation, rather than into fields.
     */
    public static ExerciseProgressFragment newInstance(long exerciseId, boolean isEditEnabled, boolean lazyLoad) {
        ExerciseProgressFragment fragment = new ExerciseProgressFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_EXERCISE_ID, exerciseId);
        args.putBoolean(ARGS_EDIT_ENABLED, isEditEnabled);
        args.putBoolean(ARGS_LAZY_LOAD, lazyLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With lazy loading, the first load waits until setUserVisibleHint reports the fragment as visible, or
        // starts here if the fragment is already visible and has not loaded yet.
        if (!lazyLoad || (getUserVisibleHint() && !loaded)) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading here, before onActivityCreated, ensures that lazyLoad and exerciseId are set
        // when the first load decision is made.
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any load still pending when the fragment is destroyed.
        TaskUtils.cancelTask(loadTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removal here pairs with the registration in onResume.
        ListenerHub.getInstance().removeListener(dataChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so the listener is added at most
        // once at a time.
        ListenerHub.getInstance().addListener(dataChangeListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getListView needs the created content view, so list setup cannot happen earlier, in
        // onCreate.
        setupListView();
    }

    private void setupListView() {
        setEmptyText(getActivity().getString(R.string.exercise_history_empty));
        listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(null);
        listView.setSelector(R.color.summary_list_selector_normal);
        listView.setClipToPadding(false);
        listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        float pixelDensity = getResources().getDisplayMetrics().density;
        // Converts 8dp to pixels and truncates: density 2.0 gives 16, and density 1.5 gives 12.
        int verticalPadding = (int) (8 * pixelDensity);
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.summary_list_divider_height);
        // Only the top edge uses the 8dp value; the left, right and bottom edges use the
        // divider-height dimension. With clipToPadding off, rows scroll through this padding.
        listView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For lazy fragments only the first visible report starts a load; later visibility changes
        // rely on the data-change listener.
        if (lazyLoad && isVisibleToUser && !loaded) {
            loadData();
        }
    }

    private void loadData() {
        // Cancels the previous task before starting another, so only one task is tracked in
        // loadTask at a time.
        TaskUtils.cancelTask(loadTask);
        loadTask = new LoadLogsTask(getActivity(), exerciseId, loadCallback);
        loadTask.execute();
        // Set when the task starts rather than when results arrive, so setUserVisibleHint does not start a second
        // load meanwhile.
        loaded = true;
    }

    private void onLogsLoaded(List<TrainingLog> result) {
        // The first result creates the adapter; later results reuse it and notify it, so the
        // ListView redraws with the new items.
        if (getListAdapter() == null) {
            TrainingLogAdapter adapter = new TrainingLogAdapter(getActivity(), getParentFragmentManager(), result, logClickListener);
            setListAdapter(adapter);
        }
        else {
            TrainingLogAdapter adapter = (TrainingLogAdapter) getListAdapter();
            adapter.setItems(result);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        List<TrainingLog> logs = getLogs();
        // getLogs returns an empty list before any adapter exists, so a click then falls outside
        // the range and does nothing.
        if (position >= 0 && position < logs.size()) {
            TrainingLog log = logs.get(position);
            SetDetailDialogFragment fragment = SetDetailDialogFragment.create(log.getId(), isEditEnabled);
            FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "exercise_progress_set_dialog_fragment");
        }
    }

    private void onLogClicked(TrainingLog log) {
        // The stats dialog opens at the clicked log's exercise and date and receives every
        // distinct date currently listed.
        ExerciseStatsDialogFragment.Builder builder = new ExerciseStatsDialogFragment
                .Builder(log.getExerciseId(), log.getDate())
                .withWorkoutDates(this.getDates());
        // Edit and copy buttons are added only when editing was enabled through the arguments.
        if (isEditEnabled) {
            builder
                    .withEditSetsButton()
                    .withCopySetsButton();
        }
        ExerciseStatsDialogFragment dialog = builder.build();
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "exercise_progress_header_dialog_fragment");
    }

    /**
     * Never returns null: it gives a new empty list when there is no adapter or no items, and
     * otherwise the adapter's own list, not a copy.
     */
    private List<TrainingLog> getLogs() {
        TrainingLogAdapter adapter = (TrainingLogAdapter) getListAdapter();
        if (adapter == null) {
            return new ArrayList<>();
        }

        List<TrainingLog> items = adapter.getItems();
        if (items == null) {
            return new ArrayList<>();
        }

        return items;
    }

    /**
     * Drops only consecutive repeats and skips nulls without resetting prevDate, so the dates A,
     * A, null, A, B, A become A, B, A in adapter order.
     */
    private ArrayList<String> getDates() {
        ArrayList<String> dateList = new ArrayList<>();
        String prevDate = null;
        for (TrainingLog log : getLogs()) {
            String date = log.getDate();

            // Filter out duplicate dates
            if (date != null && !date.equals(prevDate)) {
                dateList.add(date);
                prevDate = date;
            }
        }

        return dateList;
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments, the fields keep their defaults: id 0, editing off and lazy loading
        // off.
        if (args != null) {
            this.exerciseId = args.getLong(ARGS_EXERCISE_ID);
            this.isEditEnabled = args.getBoolean(ARGS_EDIT_ENABLED);
            this.lazyLoad = args.getBoolean(ARGS_LAZY_LOAD);
        }
    }

    /**
     * Being static, the task holds no implicit reference to the fragment; its result returns only
     * through the callback passed in.
     */
    private static class LoadLogsTask extends BackgroundListTask<TrainingLog> {
        private final long exerciseId;

        public LoadLogsTask(Context context, long exerciseId, ResultCallback<List<TrainingLog>> callback) {
            super(context, callback);
            this.exerciseId = exerciseId;
        }

        @Override
        protected List<TrainingLog> computeResult() {
            // appContext is inherited from BackgroundListTask, and each run builds a new DAO for
            // the query.
            return new TrainingLogDao(appContext).queryLogsForExercise(exerciseId);
        }
    }
}
