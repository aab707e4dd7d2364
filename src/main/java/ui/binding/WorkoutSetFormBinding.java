/*
 * Binds the twenty-two required children of a LinearLayout form: three buttons, five spinners plus
 * an ExerciseSelectSpinner, three edit fields, a TimeInputView, a text view and eight
 * LinearLayouts. bind performs one lookup per child in a fixed order, each nested inside the
 * previous null check, and only the innermost level constructs the binding. Any null unwinds to a
 * single throw that names the id stored last. inflate inflates the layout detached, attaches it
 * when requested, and passes the root to bind. Fields are public and final, so callers read views
 * directly.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TimeInputView;
import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

import util.ViewBindingHelper;

public final class WorkoutSetFormBinding {
    private final LinearLayout rootView;

    /**
     * topButton, bottomButton and deleteButton come from workout_set_entry_top_button,
     * _bottom_button and _delete_button. deleteButton is looked up thirteenth, between setsEdit
     * and timeLayout.
     */
    public final Button topButton;
    public final Button bottomButton;
    public final LinearLayout groupOne;
    /**
     * typeSpinner is bound to workout_set_entry_category_spinner, and unitSpinner to
     * workout_set_entry_unit_spinner.
     */
    public final Spinner typeSpinner;
    public final Spinner unitSpinner;
    public final LinearLayout weightLayout;
    public final EditText weightEdit;
    /**
     * Uses the id workout_set_entry_name and must be an ExerciseSelectSpinner, or the cast in bind
     * throws ClassCastException.
     */
    public final ExerciseSelectSpinner exerciseSpinner;
    public final LinearLayout repsLayout;
    public final Spinner repsSpinner;
    public final LinearLayout setsLayout;
    public final EditText setsEdit;
    public final Button deleteButton;
    public final LinearLayout timeLayout;
    /**
     * Looked up under workout_set_entry_time_text and cast to TimeInputView.
     */
    public final TimeInputView timeInput;
    public final Spinner distanceSpinner;
    /**
     * distanceLayout and durationLayout come from workout_set_entry_group_two and
     * workout_set_entry_group_three. durationText, further down, comes from
     * workout_set_entry_description_text.
     */
    public final LinearLayout distanceLayout;
    public final LinearLayout durationLayout;
    public final Spinner durationSpinner;
    public final TextView durationText;
    public final LinearLayout notesLayout;
    public final EditText notesEdit;

    /**
     * Parameters follow bind's lookup order, with rootView first, and only bind calls this private
     * constructor, so every argument is non-null. Several parameters share a type, such as Spinner
     * or LinearLayout, so a new child needs its field, parameter and guarded lookup kept in
     * matching positions, or two views could be swapped without a compile error.
     */
    private WorkoutSetFormBinding(LinearLayout rootView, Button topButton, Button bottomButton, LinearLayout groupOne, Spinner typeSpinner, Spinner unitSpinner, LinearLayout weightLayout, EditText weightEdit, ExerciseSelectSpinner exerciseSpinner, LinearLayout repsLayout, Spinner repsSpinner, LinearLayout setsLayout, EditText setsEdit, Button deleteButton, LinearLayout timeLayout, TimeInputView timeInput, Spinner distanceSpinner, LinearLayout distanceLayout, LinearLayout durationLayout, Spinner durationSpinner, TextView durationText, LinearLayout notesLayout, EditText notesEdit) {
        this.rootView = rootView;
        this.topButton = topButton;
        this.bottomButton = bottomButton;
        this.groupOne = groupOne;
        this.typeSpinner = typeSpinner;
        this.unitSpinner = unitSpinner;
        this.weightLayout = weightLayout;
        this.weightEdit = weightEdit;
        this.exerciseSpinner = exerciseSpinner;
        this.repsLayout = repsLayout;
        this.repsSpinner = repsSpinner;
        this.setsLayout = setsLayout;
        this.setsEdit = setsEdit;
        this.deleteButton = deleteButton;
        this.timeLayout = timeLayout;
        this.timeInput = timeInput;
        this.distanceSpinner = distanceSpinner;
        this.distanceLayout = distanceLayout;
        this.durationLayout = durationLayout;
        this.durationSpinner = durationSpinner;
        this.durationText = durationText;
        this.notesLayout = notesLayout;
        this.notesEdit = notesEdit;
    }

    public static WorkoutSetFormBinding bind(View view) {
        // id is reassigned just before each lookup, so after a fall-through it names the first
        // missing child. Example: the first fourteen lookups succeed and
        // workout_set_entry_time_text returns null. id then holds that id, the message names it,
        // and the seven later lookups never run.
        int id = R.id.workout_set_entry_top_button;
        // Each cast assumes the layout declares that id with a compatible class. A mismatch throws
        // ClassCastException before the null check is reached.
        Button topButton = (Button) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_top_button);
        if (topButton != null) {
            id = R.id.workout_set_entry_bottom_button;
            Button bottomButton = (Button) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_bottom_button);
            if (bottomButton != null) {
                id = R.id.workout_set_entry_group_one;
                LinearLayout groupOne = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_group_one);
                if (groupOne != null) {
                    id = R.id.workout_set_entry_category_spinner;
                    Spinner typeSpinner = (Spinner) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_category_spinner);
                    if (typeSpinner != null) {
                        id = R.id.workout_set_entry_unit_spinner;
                        Spinner unitSpinner = (Spinner) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_unit_spinner);
                        if (unitSpinner != null) {
                            id = R.id.workout_set_entry_weight_layout;
                            LinearLayout weightLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_weight_layout);
                            if (weightLayout != null) {
                                id = R.id.workout_set_entry_weight_text;
                                EditText weightEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_weight_text);
                                if (weightEdit != null) {
                                    id = R.id.workout_set_entry_name;
                                    ExerciseSelectSpinner exerciseSpinner = (ExerciseSelectSpinner) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_name);
                                    if (exerciseSpinner != null) {
                                        id = R.id.workout_set_entry_reps_layout;
                                        LinearLayout repsLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_reps_layout);
                                        if (repsLayout != null) {
                                            id = R.id.workout_set_entry_reps_spinner;
                                            Spinner repsSpinner = (Spinner) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_reps_spinner);
                                            if (repsSpinner != null) {
                                                id = R.id.workout_set_entry_sets_layout;
                                                LinearLayout setsLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_sets_layout);
                                                if (setsLayout != null) {
                                                    id = R.id.workout_set_entry_sets_text;
                                                    EditText setsEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_sets_text);
                                                    if (setsEdit != null) {
                                                        id = R.id.workout_set_entry_delete_button;
                                                        Button deleteButton = (Button) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_delete_button);
                                                        if (deleteButton != null) {
                                                            id = R.id.workout_set_entry_time_layout;
                                                            LinearLayout timeLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_time_layout);
                                                            if (timeLayout != null) {
                                                                id = R.id.workout_set_entry_time_text;
                                                                TimeInputView timeInput = (TimeInputView) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_time_text);
                                                                if (timeInput != null) {
                                                                    id = R.id.workout_set_entry_distance_spinner;
                                                                    Spinner distanceSpinner = (Spinner) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_distance_spinner);
                                                                    if (distanceSpinner != null) {
                                                                        id = R.id.workout_set_entry_group_two;
                                                                        LinearLayout distanceLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_group_two);
                                                                        if (distanceLayout != null) {
                                                                            id = R.id.workout_set_entry_group_three;
                                                                            LinearLayout durationLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_group_three);
                                                                            if (durationLayout != null) {
                                                                                id = R.id.workout_set_entry_duration_spinner;
                                                                                Spinner durationSpinner = (Spinner) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_duration_spinner);
                                                                                if (durationSpinner != null) {
                                                                                    id = R.id.workout_set_entry_description_text;
                                                                                    TextView durationText = (TextView) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_description_text);
                                                                                    if (durationText != null) {
                                                                                        id = R.id.workout_set_entry_notes_layout;
                                                                                        LinearLayout notesLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_notes_layout);
                                                                                        if (notesLayout != null) {
                                                                                            id = R.id.workout_set_entry_notes_text;
                                                                                            EditText notesEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.workout_set_entry_notes_text);
                                                                                            if (notesEdit != null) {
                                                                                                // Reached only when all twenty-two lookups returned
                                                                                                // non-null. The root is cast to LinearLayout here,
                                                                                                // so another root type throws ClassCastException at
                                                                                                // this point.
                                                                                                return new WorkoutSetFormBinding((LinearLayout) view, topButton, bottomButton, groupOne, typeSpinner, unitSpinner, weightLayout, weightEdit, exerciseSpinner, repsLayout, repsSpinner, setsLayout, setsEdit, deleteButton, timeLayout, timeInput, distanceSpinner, distanceLayout, durationLayout, durationSpinner, durationText, notesLayout, notesEdit);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the single exit for every failed lookup. getResourceName expands id to its
        // package:type/entry name, and the NullPointerException carries it after the fixed prefix,
        // so the log shows which child is absent.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static WorkoutSetFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching set to false makes inflate return the layout's root instead of parent, which
        // bind requires. The root is then added to parent only when attachToParent is true, so
        // parent must be non-null in that case.
        View root = inflater.inflate(R.layout.form_exercise_goal_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same view that bind received, cast to LinearLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
