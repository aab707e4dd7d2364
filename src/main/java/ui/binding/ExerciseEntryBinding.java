/*
 * Binds an inflated LinearLayout to eight required children: three buttons, two inner layouts, an
 * ExerciseSelectSpinner, a notes field and a title. bind walks the ids from the archive button to
 * the title text. It builds the binding, with the root cast to LinearLayout, only when every
 * lookup is non-null. inflate creates the layout detached and optionally attaches it before
 * binding, so the same checks run whichever entry point is used.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;

import util.ViewBindingHelper;

public final class ExerciseEntryBinding {
    private final LinearLayout rootView;

    /**
     * Looked up under exercise_entry_archive_button. secondButton comes from
     * exercise_entry_delete_button and thirdButton from exercise_entry_new_button, so the
     * numbering follows the lookup order.
     */
    public final Button firstButton;
    public final Button secondButton;
    /**
     * contentLayout comes from exercise_entry_fields and detailsLayout from
     * exercise_entry_notes_layout.
     */
    public final LinearLayout contentLayout;
    public final ExerciseSelectSpinner exerciseSpinner;
    public final Button thirdButton;
    public final LinearLayout detailsLayout;
    public final EditText notesEdit;
    public final TextView titleText;

    private ExerciseEntryBinding(LinearLayout rootView, Button firstButton, Button secondButton, LinearLayout contentLayout, ExerciseSelectSpinner exerciseSpinner, Button thirdButton, LinearLayout detailsLayout, EditText notesEdit, TextView titleText) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.contentLayout = contentLayout;
        this.exerciseSpinner = exerciseSpinner;
        this.thirdButton = thirdButton;
        this.detailsLayout = detailsLayout;
        this.notesEdit = notesEdit;
        this.titleText = titleText;
    }

    public static ExerciseEntryBinding bind(View view) {
        // Each step first sets id to the view about to be looked up, so a fall-through leaves id
        // on the first missing view. For example, with six views found and
        // exercise_entry_notes_text absent, the message reports that name. Views after the first
        // gap are never checked.
        int id = R.id.exercise_entry_archive_button;
        Button firstButton = (Button) ViewBindingHelper.findViewById(view, R.id.exercise_entry_archive_button);
        if (firstButton != null) {
            id = R.id.exercise_entry_delete_button;
            Button secondButton = (Button) ViewBindingHelper.findViewById(view, R.id.exercise_entry_delete_button);
            if (secondButton != null) {
                id = R.id.exercise_entry_fields;
                LinearLayout contentLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.exercise_entry_fields);
                if (contentLayout != null) {
                    id = R.id.exercise_entry_name;
                    ExerciseSelectSpinner exerciseSpinner = (ExerciseSelectSpinner) ViewBindingHelper.findViewById(view, R.id.exercise_entry_name);
                    if (exerciseSpinner != null) {
                        id = R.id.exercise_entry_new_button;
                        Button thirdButton = (Button) ViewBindingHelper.findViewById(view, R.id.exercise_entry_new_button);
                        if (thirdButton != null) {
                            id = R.id.exercise_entry_notes_layout;
                            LinearLayout detailsLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.exercise_entry_notes_layout);
                            if (detailsLayout != null) {
                                id = R.id.exercise_entry_notes_text;
                                EditText notesEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.exercise_entry_notes_text);
                                if (notesEdit != null) {
                                    id = R.id.exercise_entry_title_text;
                                    TextView titleText = (TextView) ViewBindingHelper.findViewById(view, R.id.exercise_entry_title_text);
                                    if (titleText != null) {
                                        // The root is cast to LinearLayout, so a root of another
                                        // type throws ClassCastException here even when all
                                        // children exist.
                                        return new ExerciseEntryBinding((LinearLayout) view, firstButton, secondButton, contentLayout, exerciseSpinner, thirdButton, detailsLayout, notesEdit, titleText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ExerciseEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so the returned view is the layout root rather than
        // parent. Passing parent still lets it supply layout params.
        View root = inflater.inflate(R.layout.dialog_barbell_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
