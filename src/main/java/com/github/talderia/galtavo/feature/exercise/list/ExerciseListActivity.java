package com.github.talderia.galtavo.feature.exercise.list;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.db.RoutineDao;
import app.fenvinia.ExerciseSelectionListener;
import app.routine.LogListener;
import app.routine.RoutineActionListener;
import app.routine.RoutineEditFragment;
import app.routine.RoutineFragment;
import app.routine.RoutineSectionListener;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.ActivityCallback;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.IntentFactory;

import java.util.ArrayList;
import java.util.List;

import exercise.list.ExerciseListNavigationListener;
import exercise.list.ExerciseSearchFragment;
import exercise.list.RoutineMapper;

/**
 * The exercise browser: categories, search, favourites and the exercise lists with their edit
 * actions. Picking an exercise opens its training log. The action bar's list switches between the
 * exercises, each routine (RoutineFragment) and creating a routine.
 */
public class ExerciseListActivity extends FragmentActivity implements ExerciseSelectionListener,
        RoutineActionListener, RoutineSectionListener, LogListener {

    /**
     * Request code of the add-exercise screen that ExerciseSearchFragment starts from this
     * activity.
     */
    private static final int REQUEST_ADD_EXERCISE = 101;
    private static final String STATE_NAVIGATION_POSITION = "navigation_position";

    /** The routines of the navigation list, which shows them after the exercises entry. */
    private List<Routine> routines = new ArrayList<>();
    private int selectedPosition;
    /** A routine just created opens in edit mode. */
    private long createdRoutineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        // On recreation the fragment manager restores the search fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.exercise_list_container, ExerciseSearchFragment.newInstance(true, true))
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        setUpNavigation(savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_NAVIGATION_POSITION));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_NAVIGATION_POSITION, selectedPosition);
    }

    /**
     * Fills the navigation list: the exercises, the routines by name, then "new routine".
     */
    private void setUpNavigation(int position) {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        routines = new RoutineDao(this).getAll();
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.exercises));
        titles.addAll(CollectionUtils.map(routines, new RoutineMapper()));
        titles.add(getString(R.string.create_routine));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(new ArrayAdapter<>(actionBar.getThemedContext(),
                android.R.layout.simple_spinner_dropdown_item, titles), new ExerciseListNavigationListener(this));
        selectedPosition = Math.min(position, routines.size());
        actionBar.setSelectedNavigationItem(selectedPosition);
        showNavigationItem(selectedPosition);
    }

    public static String mapRoutine(Routine routine) {
        return routine.getName();
    }

    public static boolean handleNavigationItemSelected(ExerciseListActivity activity, int position, long id) {
        activity.showNavigationItem(position);
        return true;
    }

    private void showNavigationItem(int position) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.exercise_list_container);
        Fragment next = null;
        if (position > routines.size()) {
            // "New routine": the editor creates it and calls onRoutineCreated.
            getActionBar().setSelectedNavigationItem(selectedPosition);
            FragmentUtils.showDialogFragment(getSupportFragmentManager(), new RoutineEditFragment(),
                    "routine_create_fragment");
            return;
        }
        selectedPosition = position;
        if (position == 0) {
            if (!(current instanceof ExerciseSearchFragment)) {
                next = ExerciseSearchFragment.newInstance(true, true);
            }
        } else {
            Routine routine = routines.get(position - 1);
            if (!(current instanceof RoutineFragment) || ((RoutineFragment) current).getRoutineId() != routine.getId()) {
                next = RoutineFragment.newInstance(routine.getId(), routine.getId() == createdRoutineId);
            }
        }
        if (next != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.exercise_list_container, next).commit();
        }
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        onExerciseIdChosen(exercise.getId());
    }

    /** An exercise chosen in a routine card's log dialog opens for logging. */
    @Override
    public void onExerciseIdChosen(long exerciseId) {
        startActivity(IntentFactory.createTrainingLogIntent(this, exerciseId));
    }

    /** Nothing to show here: the home day page reloads the saved sets as it resumes. */
    @Override
    public void onLogsSaved(List<TrainingLog> logs) {
    }

    /**
     * A newly added exercise is opened straight away, as if it had been picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_EXERCISE && resultCode == Activity.RESULT_OK && data != null) {
            Exercise exercise = data.getParcelableExtra("exercise");
            if (exercise != null) {
                onExerciseSelected(exercise);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.exercise_list_container);
        if (fragment instanceof ExerciseSearchFragment && ((ExerciseSearchFragment) fragment).handleBackPress()) {
            return;
        }
        if (fragment instanceof ActivityCallback && ((ActivityCallback) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called by the routine editor after it created a routine; the title shows the routine.
     */
    public void onRoutineCreated(Routine routine) {
        setTitle(routine.getName());
        createdRoutineId = routine.getId();
        setUpNavigation(positionOf(routine));
    }

    /**
     * Called by the routine editor after it renamed a routine.
     */
    public void onRoutineUpdated(Routine routine) {
        setTitle(routine.getName());
        setUpNavigation(positionOf(routine));
    }

    /**
     * The copy joins the navigation list; the copied routine stays shown.
     */
    @Override
    public void onRoutineCopied(Routine routine) {
        setUpNavigation(positionOf(routine));
    }

    @Override
    public void onRoutineDeleted(Routine routine) {
        setUpNavigation(0);
    }

    /**
     * A routine section changed in a dialog: its card reloads.
     */
    @Override
    public void onRoutineSectionChanged(long sectionId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.exercise_list_container);
        if (fragment instanceof RoutineFragment) {
            ((RoutineFragment) fragment).refreshSectionCard(sectionId);
        }
    }

    private int positionOf(Routine routine) {
        List<Routine> all = new RoutineDao(this).getAll();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getId() == routine.getId()) {
                return i + 1;
            }
        }
        return 0;
    }
}
