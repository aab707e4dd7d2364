/*
 * Holds the views of the dialog_initial_setup layout. bind finds the done button and two radio
 * groups of two buttons each, then stores them with the root. inflate builds the layout and passes
 * it through bind, so both paths end in the same all-or-nothing lookup.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class RadioGroupBinding {
    /**
     * firstRadioGroup, with firstRadioButton and secondRadioButton, holds the light and dark theme
     * choices. secondRadioGroup, with thirdRadioButton and fourthRadioButton, holds the metric and
     * imperial unit choices.
     */
    public final Button firstButton;
    public final RadioGroup firstRadioGroup;
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    public final RadioGroup secondRadioGroup;
    public final RadioButton thirdRadioButton;
    public final RadioButton fourthRadioButton;
    private final LinearLayout rootView;

    private RadioGroupBinding(LinearLayout linearLayout, Button button, RadioButton radioButton, RadioButton radioButton2, RadioGroup radioGroup, RadioButton radioButton3, RadioButton radioButton4, RadioGroup radioGroup2) {
        this.rootView = linearLayout;
        this.firstButton = button;
        this.firstRadioButton = radioButton;
        this.secondRadioButton = radioButton2;
        this.firstRadioGroup = radioGroup;
        this.thirdRadioButton = radioButton3;
        this.fourthRadioButton = radioButton4;
        this.secondRadioGroup = radioGroup2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookups run in this order: done button, theme buttons, theme group, unit buttons, unit
     * group. i follows each one, so if only initial_setup_units_group is missing, the exception
     * names it after six successful lookups. The radio buttons are looked up on their own as well
     * as their groups, so each must carry its own id.
     */
    public static RadioGroupBinding bind(View view) {
        int i = R.id.initial_setup_done_button;
        Button button = (Button) ViewBindingHelper.findChildViewById(view, R.id.initial_setup_done_button);
        if (button != null) {
            i = R.id.initial_setup_theme_light;
            RadioButton radioButton = (RadioButton) ViewBindingHelper.findChildViewById(view, R.id.initial_setup_theme_light);
            if (radioButton != null) {
                i = R.id.initial_setup_theme_dark;
                RadioButton radioButton2 = (RadioButton) ViewBindingHelper.findChildViewById(view, R.id.initial_setup_theme_dark);
                if (radioButton2 != null) {
                    i = R.id.initial_setup_theme_group;
                    RadioGroup radioGroup = (RadioGroup) ViewBindingHelper.findChildViewById(view, R.id.initial_setup_theme_group);
                    if (radioGroup != null) {
                        i = R.id.initial_setup_units_metric;
                        RadioButton radioButton3 = (RadioButton) ViewBindingHelper.findChildViewById(view, R.id.initial_setup_units_metric);
                        if (radioButton3 != null) {
                            i = R.id.initial_setup_units_imperial;
                            RadioButton radioButton4 = (RadioButton) ViewBindingHelper.findChildViewById(view, R.id.initial_setup_units_imperial);
                            if (radioButton4 != null) {
                                i = R.id.initial_setup_units_group;
                                RadioGroup radioGroup2 = (RadioGroup) ViewBindingHelper.findChildViewById(view, R.id.initial_setup_units_group);
                                if (radioGroup2 != null) {
                                    return new RadioGroupBinding((LinearLayout) view, button, radioButton, radioButton2, radioGroup, radioButton3, radioButton4, radioGroup2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToRoot stays false so that bind receives the layout root. With z true, the root is
     * added to viewGroup, which must then be non-null.
     */
    public static RadioGroupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_initial_setup, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
