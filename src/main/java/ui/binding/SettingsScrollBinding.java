/*
 * Binds a ScrollView root to two check boxes, two text views and a radio button. bind looks each
 * one up in order, stops at the first null and throws with that id's resource name. inflate
 * creates the layout detached, optionally adds it to parent, then delegates to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

/**
 * Binding whose root is a ScrollView rather than a LinearLayout; getRoot returns that type.
 * Only bind constructs it, so no field is null.
 */
public final class SettingsScrollBinding {
    private final ScrollView rootView;

    /**
     * firstCheckBox comes from settings_global_units and secondCheckBox from
     * settings_hide_weight_kg. firstText and secondText come from kg_plate_value_text and
     * lb_plate_value_text, and radioButton from settings_muscle_group.
     */
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final TextView firstText;
    public final TextView secondText;
    public final RadioButton radioButton;

    private SettingsScrollBinding(ScrollView rootView,
                                  CheckBox firstCheckBox,
                                  CheckBox secondCheckBox,
                                  TextView firstText,
                                  TextView secondText,
                                  RadioButton radioButton
    ) {
        this.rootView = rootView;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstText = firstText;
        this.secondText = secondText;
        this.radioButton = radioButton;
    }

    public static SettingsScrollBinding bind(View view) {
        // id always holds the id being looked up. If both check boxes are found but
        // kg_plate_value_text is not, the message names kg_plate_value_text and the later views
        // are skipped.
        int id = R.id.settings_global_units;
        CheckBox firstCheckBox = (CheckBox) ViewBindingHelper.findViewById(view, R.id.settings_global_units);
        if (firstCheckBox != null) {
            id = R.id.settings_hide_weight_kg;
            CheckBox secondCheckbox = (CheckBox) ViewBindingHelper.findViewById(view, R.id.settings_hide_weight_kg);
            if (secondCheckbox != null) {
                id = R.id.kg_plate_value_text;

                TextView firstText = (TextView) ViewBindingHelper.findViewById(view, R.id.kg_plate_value_text);
                if (firstText != null) {
                    id = R.id.lb_plate_value_text;
                    TextView secondText = (TextView) ViewBindingHelper.findViewById(view, R.id.lb_plate_value_text);
                    if (secondText != null) {
                        id = R.id.settings_muscle_group;
                        RadioButton radioButton = (RadioButton) ViewBindingHelper.findViewById(view, R.id.settings_muscle_group);
                        if (radioButton != null) {
                            // Casting the root to ScrollView means a root of any other class
                            // throws ClassCastException here, even after all five children were
                            // found.
                            return new SettingsScrollBinding((ScrollView) view, firstCheckBox, secondCheckbox, firstText, secondText, radioButton);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SettingsScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is deferred so that inflate yields the ScrollView itself rather than parent.
        // With attachToParent true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_export, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
