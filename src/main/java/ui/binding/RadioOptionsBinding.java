/*
 * Binds a LinearLayout root holding two buttons, an HtmlTextView, and two LinearLayouts, two
 * TextViews and two RadioButtons for options one and two. bind visits nine ids in order and builds
 * the binding only when each returns non-null. The first null ends the search and becomes a
 * NullPointerException naming that id. inflate inflates the layout detached, attaches it to parent
 * on request and hands the root to bind, so the checks are the same on both paths. Nothing here
 * links the two radio buttons or sets their checked state.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.HtmlTextView;

import util.ViewBindingHelper;

public final class RadioOptionsBinding {
    private final LinearLayout rootView;

    /**
     * first_button is looked up under progress_photo_size_help_button and second_button under
     * progress_photo_size_close_button. second_button is the last lookup in bind, after
     * descriptionText.
     */
    public final Button first_button;
    /**
     * The option one fields come from progress_photo_size_option_one and its _name and _radio ids.
     * Option two mirrors this with the option_two ids.
     */
    public final LinearLayout optionOneLayout;
    public final TextView optionOneText;
    public final RadioButton optionOneRadio;
    public final LinearLayout optionTwoLayout;
    public final TextView optionTwoText;
    public final RadioButton optionTwoRadio;
    /**
     * Cast to HtmlTextView, so a plain TextView at progress_photo_size_text fails the cast with
     * ClassCastException rather than producing the missing-view message.
     */
    public final HtmlTextView descriptionText;
    public final Button second_button;

    /**
     * Arguments arrive in bind's lookup order, all non-null, with the root first.
     */
    private RadioOptionsBinding(
            LinearLayout rootView,
            Button first_button,
            LinearLayout optionOneLayout,
            TextView optionOneText,
            RadioButton optionOneRadio,
            LinearLayout optionTwoLayout,
            TextView optionTwoText,
            RadioButton optionTwoRadio,
            HtmlTextView descriptionText,
            Button second_button) {
        this.rootView = rootView;
        this.first_button = first_button;
        this.optionOneLayout = optionOneLayout;
        this.optionOneText = optionOneText;
        this.optionOneRadio = optionOneRadio;
        this.optionTwoLayout = optionTwoLayout;
        this.optionTwoText = optionTwoText;
        this.optionTwoRadio = optionTwoRadio;
        this.descriptionText = descriptionText;
        this.second_button = second_button;
    }

    public static RadioOptionsBinding bind(View view) {
        // id names the lookup underway. If the help button and the option one views are found but
        // progress_photo_size_option_two is missing, the thrown message names option_two, and its
        // name and radio are never looked up.
        int id = R.id.progress_photo_size_help_button;
        Button first_button = (Button) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_help_button);
        if (first_button != null) {
            id = R.id.progress_photo_size_option_one;
            LinearLayout optionOneLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_option_one);
            if (optionOneLayout != null) {
                id = R.id.progress_photo_size_option_one_name;
                TextView optionOneText = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_option_one_name);
                if (optionOneText != null) {
                    id = R.id.progress_photo_size_option_one_radio;
                    RadioButton optionOneRadio = (RadioButton) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_option_one_radio);
                    if (optionOneRadio != null) {
                        id = R.id.progress_photo_size_option_two;
                        LinearLayout optionTwoLayout = (LinearLayout) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_option_two);
                        if (optionTwoLayout != null) {
                            id = R.id.progress_photo_size_option_two_name;
                            TextView optionTwoText = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_option_two_name);
                            if (optionTwoText != null) {
                                id = R.id.progress_photo_size_option_two_radio;
                                RadioButton optionTwoRadio = (RadioButton) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_option_two_radio);
                                if (optionTwoRadio != null) {
                                    id = R.id.progress_photo_size_text;
                                    HtmlTextView descriptionText = (HtmlTextView) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_text);
                                    if (descriptionText != null) {
                                        id = R.id.progress_photo_size_close_button;
                                        Button second_button = (Button) ViewBindingHelper.findViewById(view, R.id.progress_photo_size_close_button);
                                        if (second_button != null) {
                                            // The root is cast to LinearLayout only after all nine
                                            // children are found, so a wrong root type surfaces as
                                            // ClassCastException, not as the missing-view error.
                                            return new RadioOptionsBinding(
                                                    (LinearLayout) view,
                                                    first_button,
                                                    optionOneLayout,
                                                    optionOneText,
                                                    optionOneRadio,
                                                    optionTwoLayout,
                                                    optionTwoText,
                                                    optionTwoRadio,
                                                    descriptionText,
                                                    second_button);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a null lookup. getResourceName expands id into the
        // package:type/entry form, which is placed after the fixed prefix.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RadioOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so the returned view is the layout root passed to
        // bind. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_weight_unit_change, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
