/*
 * Collects typed references to the views of a form whose root is a LinearLayout: layouts, buttons,
 * spinners, text views and edit fields. bind performs its lookups in a fixed sequence, each
 * guarded by a null check, and constructs the binding only after the last one succeeds. Any null
 * ends the chain and becomes a NullPointerException naming that id. inflate inflates the layout
 * detached, attaches it when asked, then runs the same bind, so both entry points give identical
 * bindings or identical failures. All fields are final and set once in the private constructor.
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

import util.ViewBindingHelper;

/**
 * Binding for the progress form: twenty required children under a LinearLayout root. The root is
 * kept in headerLayout, which getRoot returns.
 */
public final class ProgressFormBinding {
    private final LinearLayout headerLayout;

    /**
     * Bound to progress_form_audience. The next five fields, firstButton through sectionText, come
     * from the other progress_form_audience ids, in order: _button, _help_button, _layout,
     * _spinner and _text.
     */
    public final LinearLayout firstLayout;
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout sectionLayout;
    public final Spinner sectionSpinner;
    public final TextView sectionText;
    /**
     * thirdButton, itemLayout and itemEdit map to progress_form_comment_button,
     * progress_form_comment_layout and progress_form_comment_text.
     */
    public final Button thirdButton;
    public final LinearLayout itemLayout;
    public final EditText itemEdit;
    /**
     * labelOne comes from progress_form_comment_text_count. labelTwo uses the id
     * progress_form_commnet_text exactly as spelled, which is a different id from
     * progress_form_comment_text, the one bound to itemEdit.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    /**
     * detailLayout, detailEdit and detailText come from progress_form_note_layout,
     * progress_form_note_text and progress_form_note_text_count.
     */
    public final LinearLayout detailLayout;
    public final EditText detailEdit;
    public final TextView detailText;
    /**
     * fourthButton is progress_form_remove_image_button. footerLayout and footerEdit come from
     * progress_form_workout_layout and progress_form_workout_list, and the latter is cast to
     * EditText.
     */
    public final Button fourthButton;
    public final LinearLayout footerLayout;
    public final EditText footerEdit;
    /**
     * summaryLayout, summaryText and summarySpinner come from progress_form_workout_save_notes and
     * its _text and _type ids, and the last is cast to Spinner.
     */
    public final LinearLayout summaryLayout;
    public final TextView summaryText;
    public final Spinner summarySpinner;

    /**
     * Parameters follow the lookup order in bind. Since the constructor is private and only bind
     * calls it, every argument arrives non-null. Many parameters share a type, so swapping two of
     * them would still compile and silently bind the wrong view.
     */
    private ProgressFormBinding(LinearLayout rootView, LinearLayout firstLayout, Button firstButton, Button secondButton, LinearLayout sectionLayout, Spinner sectionSpinner, TextView sectionText, Button thirdButton, LinearLayout itemLayout, EditText itemEdit, TextView labelOne, TextView labelTwo, LinearLayout detailLayout, EditText detailEdit, TextView detailText, Button fourthButton, LinearLayout footerLayout, EditText footerEdit, LinearLayout summaryLayout, TextView summaryText, Spinner summarySpinner) {
        this.headerLayout = rootView;
        this.firstLayout = firstLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.sectionLayout = sectionLayout;
        this.sectionSpinner = sectionSpinner;
        this.sectionText = sectionText;
        this.thirdButton = thirdButton;
        this.itemLayout = itemLayout;
        this.itemEdit = itemEdit;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.detailLayout = detailLayout;
        this.detailEdit = detailEdit;
        this.detailText = detailText;
        this.fourthButton = fourthButton;
        this.footerLayout = footerLayout;
        this.footerEdit = footerEdit;
        this.summaryLayout = summaryLayout;
        this.summaryText = summaryText;
        this.summarySpinner = summarySpinner;
    }

    public static ProgressFormBinding bind(View view) {
        // id is reassigned before each lookup and read only after the chain falls through, so it
        // always names the first view that came back null. Example: if the first nine lookups
        // succeed and progress_form_comment_text_count is missing, the exception names that id and
        // the remaining ten views are never looked up.
        int id = R.id.progress_form_audience;
        // A view found under the right id but of the wrong class fails at its cast with
        // ClassCastException, not with the missing-view message.
        LinearLayout firstLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_form_audience);
        if (firstLayout != null) {
            id = R.id.progress_form_audience_button;
            Button firstButton = (Button) ViewBindingHelper.findViewById(view, R.id.progress_form_audience_button);
            if (firstButton != null) {
                id = R.id.progress_form_audience_help_button;
                Button secondButton = (Button) ViewBindingHelper.findViewById(view, R.id.progress_form_audience_help_button);
                if (secondButton != null) {
                    id = R.id.progress_form_audience_layout;
                    LinearLayout sectionLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_form_audience_layout);
                    if (sectionLayout != null) {
                        id = R.id.progress_form_audience_spinner;
                        Spinner sectionSpinner = (Spinner) ViewBindingHelper.findViewById(view, R.id.progress_form_audience_spinner);
                        if (sectionSpinner != null) {
                            id = R.id.progress_form_audience_text;
                            TextView sectionText = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_form_audience_text);
                            if (sectionText != null) {
                                id = R.id.progress_form_comment_button;
                                Button thirdButton = (Button) ViewBindingHelper.findViewById(view, R.id.progress_form_comment_button);
                                if (thirdButton != null) {
                                    id = R.id.progress_form_comment_layout;
                                    LinearLayout itemLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_form_comment_layout);
                                    if (itemLayout != null) {
                                        id = R.id.progress_form_comment_text;
                                        EditText itemEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.progress_form_comment_text);
                                        if (itemEdit != null) {
                                            id = R.id.progress_form_comment_text_count;
                                            TextView labelOne = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_form_comment_text_count);
                                            if (labelOne != null) {
                                                id = R.id.progress_form_commnet_text;
                                                TextView labelTwo = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_form_commnet_text);
                                                if (labelTwo != null) {
                                                    id = R.id.progress_form_note_layout;
                                                    LinearLayout detailLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_form_note_layout);
                                                    if (detailLayout != null) {
                                                        id = R.id.progress_form_note_text;
                                                        EditText detailEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.progress_form_note_text);
                                                        if (detailEdit != null) {
                                                            id = R.id.progress_form_note_text_count;
                                                            TextView detailText = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_form_note_text_count);
                                                            if (detailText != null) {
                                                                id = R.id.progress_form_remove_image_button;
                                                                Button fourthButton = (Button) ViewBindingHelper.findViewById(view, R.id.progress_form_remove_image_button);
                                                                if (fourthButton != null) {
                                                                    id = R.id.progress_form_workout_layout;
                                                                    LinearLayout footerLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_form_workout_layout);
                                                                    if (footerLayout != null) {
                                                                        id = R.id.progress_form_workout_list;
                                                                        EditText footerEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.progress_form_workout_list);
                                                                        if (footerEdit != null) {
                                                                            id = R.id.progress_form_workout_save_notes;
                                                                            LinearLayout summaryLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_form_workout_save_notes);
                                                                            if (summaryLayout != null) {
                                                                                id = R.id.progress_form_workout_save_notes_text;
                                                                                TextView summaryText = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_form_workout_save_notes_text);
                                                                                if (summaryText != null) {
                                                                                    id = R.id.progress_form_workout_save_notes_type;
                                                                                    Spinner summarySpinner = (Spinner) ViewBindingHelper.findViewById(view, R.id.progress_form_workout_save_notes_type);
                                                                                    if (summarySpinner != null) {
                                                                                        // The root itself is cast to LinearLayout, so a
                                                                                        // layout whose root is another type fails here,
                                                                                        // after all twenty children were found.
                                                                                        return new ProgressFormBinding((LinearLayout) view, firstLayout, firstButton, secondButton, sectionLayout, sectionSpinner, sectionText, thirdButton, itemLayout, itemEdit, labelOne, labelTwo, detailLayout, detailEdit, detailText, fourthButton, footerLayout, footerEdit, summaryLayout, summaryText, summarySpinner);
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
        // getResourceName turns the integer id into its full package:type/entry name for the
        // message. Callers therefore see a NullPointerException for any missing child, whichever
        // position it held in the chain.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ProgressFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root, which bind needs. When
        // attachToParent is true, parent must be non-null because addView is called on it, and the
        // view is added exactly once.
        View root = inflater.inflate(R.layout.dialog_exercise_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return headerLayout;
    }
}
