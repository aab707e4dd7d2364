/*
 * Shows the sections and exercises of one routine as a list and turns a tapped exercise into a
 * request to add it. The routine id travels in the fragment arguments and is read in onCreate.
 * onActivityCreated then starts a background loader that queries RoutineDao. Its result comes back
 * through loadCallback to showSections, which builds or refreshes the adapter. Chosen exercises
 * arrive through onExerciseChosen and are passed on to the hosting activity if it implements
 * ExerciseSelectionListener.
 */
package app.routine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.db.RoutineDao;
import app.fenvinia.ExerciseSelectionListener;
import app.task.BackgroundListTask;
import app.task.ResultCallback;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.util.TaskUtils;

import java.util.List;

public class RoutineSectionsFragment extends ListFragment implements ExerciseSelectListener {

    private static final String PARAM_ROUTINE_ID = "routine_id";

    private ResultCallback<List<Object>> loadCallback = new ResultCallback<List<Object>>() {
        @Override
        public void onResult(List<Object> items) {
            showSections(items);
        }
    };

    private RoutineSectionsLoader loadTask;

    private ExerciseSelectionListener exerciseListener;

    private long routineId;

    /**
     * The id is kept in the arguments Bundle, which Android restores when it recreates the
     * fragment; a constructor parameter would be lost then.
     */
    public static RoutineSectionsFragment newInstance(long routineId) {
        RoutineSectionsFragment fragment = new RoutineSectionsFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_ROUTINE_ID, routineId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so the loader holds no implicit reference to the fragment; it queries with the
     * appContext it inherits from BackgroundListTask.
     */
    private static class RoutineSectionsLoader extends BackgroundListTask<Object> {

        private final long routineId;

        public RoutineSectionsLoader(Context context, long routineId, ResultCallback<List<Object>> resultCallback) {
            super(context, resultCallback);
            this.routineId = routineId;
        }

        @Override
        protected List<Object> computeResult() {
            RoutineDao routineDao = new RoutineDao(appContext);
            return routineDao.getRoutineItems(routineId);
        }
    }


    private void showSections(List<Object> items) {
        RoutineSectionListAdapter adapter = (RoutineSectionListAdapter) getListAdapter();
        // The first result creates the adapter and sets the empty-list message; later results put
        // their items into the existing adapter and notify the list.
        if (adapter == null) {
            adapter = new RoutineSectionListAdapter(getActivity(), items);
            setEmptyText(getString(R.string.routine_no_exercises_message));
            setListAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any earlier load is cancelled before a new one starts, so at most one loader started
        // here feeds this fragment; routineId is already set because onCreate runs before
        // onActivityCreated.
        TaskUtils.cancel(loadTask);
        loadTask = new RoutineSectionsLoader(getActivity(), routineId, loadCallback);
        loadTask.execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves exerciseListener null, which
        // makes onExerciseChosen do nothing.
        if (activity instanceof ExerciseSelectionListener) {
            exerciseListener = (ExerciseSelectionListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments routineId keeps its default of 0.
        if (args != null) {
            routineId = args.getLong(PARAM_ROUTINE_ID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancel(loadTask);
    }

    @Override
    public void onExerciseChosen(long exerciseId, String exerciseName) {
        if (exerciseListener != null) {
            // Only the id and name are known here, so the Exercise passed on has only those two
            // fields set.
            Exercise exercise = new Exercise();
            exercise.setId(exerciseId);
            exercise.setName(exerciseName);
            exerciseListener.onExerciseSelected(exercise);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        RoutineSectionListAdapter adapter = (RoutineSectionListAdapter) getListAdapter();
        if (adapter != null) {
            Object item = adapter.getItem(position);
            // Taps on section header rows are ignored; only exercise rows start WorkoutGroupAdder,
            // which receives this fragment as its third argument.
            if (item instanceof RoutineSectionExercise) {
                RoutineSectionExercise routineSectionExercise = (RoutineSectionExercise)  item;
                WorkoutGroupAdder groupAdder = new WorkoutGroupAdder(getActivity(), getFragmentManager(), this);
                groupAdder.addExerciseToRoutine(routineSectionExercise);
            }
        }
    }

}
