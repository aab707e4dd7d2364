/*
 * Holds the views of the dialog_plate_edit form. inflate creates the layout and passes the root to
 * bind, which resolves fifteen children by id and hands them to the private constructor. Fields
 * are public and final, so callers read the count, height, weight and width rows, the colour
 * CircleButton and the three action buttons directly. bind either finds every child or throws, so
 * no child field is null once an instance exists.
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
import com.github.talderia.galtavo.feature.common.view.CircleButton;

import util.ViewBindingHelper;

public final class CircleButtonFormBinding {
    /**
     * firstButton is the cancel button (plate_edit_cancel_button). The field names follow no id,
     * so check the constructor for each mapping.
     */
    public final Button firstButton;
    /**
     * firstTitle, secondTitle and thirdTitle hold the height, weight and width titles in that
     * order. The count row has no title.
     */
    public final TextView firstTitle;
    /**
     * firstEditText is the count input, and secondEditText, thirdEditText and fourthEditText are
     * the height, weight and width inputs.
     */
    public final EditText firstEditText;
    /**
     * firstLayout through fourthLayout wrap the count, height, weight and width rows, in that
     * order.
     */
    public final LinearLayout firstLayout;
    public final CircleButton circleButton;
    public final TextView secondTitle;
    public final EditText secondEditText;
    public final LinearLayout secondLayout;
    public final TextView thirdTitle;
    public final EditText thirdEditText;
    public final LinearLayout thirdLayout;
    /**
     * secondButton is the delete button and thirdButton is the save button.
     */
    public final Button secondButton;
    public final EditText fourthEditText;
    public final LinearLayout fourthLayout;
    public final Button thirdButton;
    private final LinearLayout rootView;

    /**
     * Parameters arrive in the order bind looks the views up, not in field declaration order. Most
     * parameters share a type with others, so a swap would still compile; any change on either
     * side must keep these pairs aligned.
     */
    private CircleButtonFormBinding(LinearLayout linearLayout, Button button, CircleButton circleButton2, LinearLayout linearLayout2, EditText editText, Button button2, LinearLayout linearLayout3, EditText editText2, TextView textView, Button button3, LinearLayout linearLayout4, EditText editText3, TextView textView2, LinearLayout linearLayout5, EditText editText4, TextView textView3) {
        this.rootView = linearLayout;
        this.firstButton = button;
        this.circleButton = circleButton2;
        this.firstLayout = linearLayout2;
        this.firstEditText = editText;
        this.secondButton = button2;
        this.secondLayout = linearLayout3;
        this.secondEditText = editText2;
        this.firstTitle = textView;
        this.thirdButton = button3;
        this.thirdLayout = linearLayout4;
        this.thirdEditText = editText3;
        this.secondTitle = textView2;
        this.fourthLayout = linearLayout5;
        this.fourthEditText = editText4;
        this.thirdTitle = textView3;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup first sets i to the id it is about to seek, so the throw at the end reports the
     * first missing child. For example, if everything up to the save button is found but
     * plate_edit_weight_layout is absent, i holds that id and the message names it, and the later
     * lookups are never tried. Adding a child means adding one more nested level with its own i
     * assignment.
     */
    public static CircleButtonFormBinding bind(View view) {
        int i = R.id.plate_edit_cancel_button;
        Button button = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_cancel_button);
        if (button != null) {
            i = R.id.plate_edit_colour_button;
            CircleButton circleButton = (CircleButton) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_colour_button);
            if (circleButton != null) {
                i = R.id.plate_edit_count_layout;
                LinearLayout linearLayout = (LinearLayout) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_count_layout);
                if (linearLayout != null) {
                    i = R.id.plate_edit_count_input;
                    EditText editText = (EditText) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_count_input);
                    if (editText != null) {
                        i = R.id.plate_edit_delete_button;
                        Button button2 = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_delete_button);
                        if (button2 != null) {
                            i = R.id.plate_edit_height_layout;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_height_layout);
                            if (linearLayout2 != null) {
                                i = R.id.plate_edit_height_input;
                                EditText editText2 = (EditText) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_height_input);
                                if (editText2 != null) {
                                    i = R.id.plate_edit_height_title;
                                    TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_height_title);
                                    if (textView != null) {
                                        i = R.id.plate_edit_save_button;
                                        Button button3 = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_save_button);
                                        if (button3 != null) {
                                            i = R.id.plate_edit_weight_layout;
                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_weight_layout);
                                            if (linearLayout3 != null) {
                                                i = R.id.plate_edit_weight_input;
                                                EditText editText3 = (EditText) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_weight_input);
                                                if (editText3 != null) {
                                                    i = R.id.plate_edit_weight_title;
                                                    TextView textView2 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_weight_title);
                                                    if (textView2 != null) {
                                                        i = R.id.plate_edit_width_layout;
                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_width_layout);
                                                        if (linearLayout4 != null) {
                                                            i = R.id.plate_edit_width_input;
                                                            EditText editText4 = (EditText) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_width_input);
                                                            if (editText4 != null) {
                                                                i = R.id.plate_edit_width_title;
                                                                TextView textView3 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_edit_width_title);
                                                                if (textView3 != null) {
                                                                    // The root is cast to LinearLayout here, so a layout
                                                                    // whose root is another type fails with a
                                                                    // ClassCastException rather than the missing-view
                                                                    // message.
                                                                    return new CircleButtonFormBinding((LinearLayout) view, button, circleButton, linearLayout, editText, button2, linearLayout2, editText2, textView, button3, linearLayout3, editText3, textView2, linearLayout4, editText4, textView3);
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
        // getResourceName turns the id into its package:type/entry name for the message. This line
        // is reached only when some lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToRoot false so that the returned view is the layout root itself, which
     * is what bind needs. The parent is still used to build layout params. When z is true, the
     * root is added to viewGroup by hand, so viewGroup must be non-null in that case.
     */
    public static CircleButtonFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_plate_edit, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
