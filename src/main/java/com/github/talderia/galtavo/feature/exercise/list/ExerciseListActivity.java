package com.github.talderia.galtavo.feature.exercise.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fenvinia.ExerciseSelectionListener;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.util.IntentFactory;

import exercise.list.ExerciseSearchFragment;

/**
 * The exercise browser: categories, search, favourites and the exercise lists with their edit
 * actions. Picking an exercise opens its training log.
 */
public class ExerciseListActivity extends FragmentActivity implements ExerciseSelectionListener {

    /**
     * Request code of the add-exercise screen that ExerciseSearchFragment starts from this
     * activity.
     */
    private static final int REQUEST_ADD_EXERCISE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        // On recreation the fragment manager restores the search fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.exercise_list_container, ExerciseSearchFragment.newInstance(true, true))
                    .commit();
        }
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        startActivity(IntentFactory.createTrainingLogIntent(this, exercise.getId()));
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
        super.onBackPressed();
    }

    /**
     * Called by the routine editor after it created a routine; the title shows the routine.
     */
    public void onRoutineCreated(Routine routine) {
        setTitle(routine.getName());
    }

    /**
     * Called by the routine editor after it renamed a routine.
     */
    public void onRoutineUpdated(Routine routine) {
        setTitle(routine.getName());
    }
}
