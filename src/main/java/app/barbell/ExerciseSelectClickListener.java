/*
 * Spinner callback that forwards a click to the barbell edit dialog, which opens the exercise
 * picker and returns true to the spinner.
 */
package app.barbell;

import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

public final class ExerciseSelectClickListener implements ExerciseSelectSpinner.OnPerformClickListener {
    public final BarbellEditDialogFragment fragment;

    public ExerciseSelectClickListener(BarbellEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPerformClick() {
        return BarbellEditDialogFragment.dispatchExercisePickClick(fragment);
    }
}
