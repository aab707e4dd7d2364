/*
 * Builds a typed holder for the view_workout_graph_filter_row layout, either by inflating it or by
 * binding an existing view. It keeps the TableRow root and three spinners. One of the spinners is
 * an ExerciseSelectSpinner. bind checks them in a fixed order and throws a NullPointerException
 * naming the first missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableRow;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

import util.ViewBindingHelper;

public final class SpinnerRowBinding {
    private final TableRow root;

    /**
     * This field is bound to R.id.workout_graph_category_spinner.
     */
    public final Spinner thirdSpinner;

    /**
     * This field is bound to R.id.workout_graph_group_spinner.
     */
    public final Spinner firstSpinner;

    /**
     * This field is bound to R.id.workout_graph_exercise_spinner and is cast to
     * ExerciseSelectSpinner, so a plain Spinner at that ID fails with ClassCastException.
     */
    public final ExerciseSelectSpinner exerciseSpinner;

    private SpinnerRowBinding(TableRow root, Spinner thirdSpinner, Spinner firstSpinner,
            ExerciseSelectSpinner exerciseSpinner) {
        this.root = root;
        this.thirdSpinner = thirdSpinner;
        this.firstSpinner = firstSpinner;
        this.exerciseSpinner = exerciseSpinner;
    }

    public TableRow getRoot() {
        return root;
    }

    public static SpinnerRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and then added, so bind always receives the TableRow
        // itself. The parent must be non-null if attachToParent is true.
        View view = inflater.inflate(R.layout.view_workout_graph_filter_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SpinnerRowBinding bind(View view) {
        int id;
        // The lookup order is group, exercise, category. For example, if the exercise and category
        // spinners are both missing, the exercise ID is reported.
        missingId: {
        id = R.id.workout_graph_group_spinner;
        Spinner firstSpinner = (Spinner) ViewBindingHelper.findChildView(view, R.id.workout_graph_group_spinner);
        if (firstSpinner == null) {
            break missingId;
        }
        id = R.id.workout_graph_exercise_spinner;
        ExerciseSelectSpinner exerciseSpinner = (ExerciseSelectSpinner) ViewBindingHelper.findChildView(view, R.id.workout_graph_exercise_spinner);
        if (exerciseSpinner == null) {
            break missingId;
        }
        id = R.id.workout_graph_category_spinner;
        Spinner thirdSpinner = (Spinner) ViewBindingHelper.findChildView(view, R.id.workout_graph_category_spinner);
        if (thirdSpinner == null) {
            break missingId;
        }
        // The constructor takes thirdSpinner first, which differs from the lookup order. The root
        // cast fails if the root is not a TableRow.
        return new SpinnerRowBinding((TableRow) view, thirdSpinner, firstSpinner, exerciseSpinner);
        }
        // id still names the lookup that returned null, because each break follows its assignment
        // directly.
        String missingId =
            view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
