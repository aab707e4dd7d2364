/*
 * Holds the dialog_home_screen_set_limit layout: two spinners for the limit type and value plus
 * three buttons, which bind finds and stores with the root. Construction goes only through bind,
 * which inflate calls, so any instance has all five children.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class SpinnerPairBinding {
    /**
     * firstButton is cancel, secondButton is reset and thirdButton is save. firstSpinner is the
     * type spinner and secondSpinner is the value spinner.
     */
    public final Button firstButton;
    public final Button secondButton;
    public final Spinner firstSpinner;
    public final Button thirdButton;
    private final LinearLayout rootView;
    public final Spinner secondSpinner;

    private SpinnerPairBinding(LinearLayout linearLayout, Spinner spinner, Spinner spinner2, Button button, Button button2, Button button3) {
        this.rootView = linearLayout;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The spinners are looked up before the buttons, and i follows each lookup. A layout lacking
     * only set_limit_save_button therefore produces a message naming that id after four successful
     * lookups.
     */
    public static SpinnerPairBinding bind(View view) {
        int i = R.id.set_limit_type_spinner;
        Spinner spinner = (Spinner) ViewBindingHelper.findChildViewById(view, R.id.set_limit_type_spinner);
        if (spinner != null) {
            i = R.id.set_limit_value_spinner;
            Spinner spinner2 = (Spinner) ViewBindingHelper.findChildViewById(view, R.id.set_limit_value_spinner);
            if (spinner2 != null) {
                i = R.id.set_limit_cancel_button;
                Button button = (Button) ViewBindingHelper.findChildViewById(view, R.id.set_limit_cancel_button);
                if (button != null) {
                    i = R.id.set_limit_reset_button;
                    Button button2 = (Button) ViewBindingHelper.findChildViewById(view, R.id.set_limit_reset_button);
                    if (button2 != null) {
                        i = R.id.set_limit_save_button;
                        Button button3 = (Button) ViewBindingHelper.findChildViewById(view, R.id.set_limit_save_button);
                        if (button3 != null) {
                            return new SpinnerPairBinding((LinearLayout) view, spinner, spinner2, button, button2, button3);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToRoot is false, so the layout root goes to bind. When z is true, the root is added to
     * viewGroup, which must then be non-null.
     */
    public static SpinnerPairBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_home_screen_set_limit, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
