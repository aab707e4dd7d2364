/*
 * Holds the views of the dialog_plate_calculator layout. inflate builds it, and bind resolves
 * fourteen children by id before the private constructor stores them with the root. Callers get
 * the weight entry row (decrease and increase icons, input and unit), the PlateView inside its
 * frame, the plate list with its container, and the status and no_plates texts. bind either
 * returns a binding with every child set or throws, so code that uses the fields need not test for
 * null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.platecalculator.PlateView;

import util.ViewBindingHelper;

public final class PlateCalculatorBinding {
    /**
     * firstButton is the close button, secondButton the settings button and thirdButton the toggle
     * button.
     */
    public final Button firstButton;
    /**
     * firstIcon is the decrease control and secondIcon the increase control beside weightInput.
     */
    public final ImageView firstIcon;
    public final LinearLayout listContainer;
    public final FrameLayout plateFrame;
    public final ListView plateList;
    public final PlateView plateView;
    private final LinearLayout rootView;
    public final ImageView secondIcon;
    public final Button secondButton;
    /**
     * subtitleView holds plate_calculator_plate_label, titleView holds plate_calculator_status and
     * totalView holds plate_calculator_no_plates. The field names do not match these ids.
     */
    public final TextView subtitleView;
    public final Button thirdButton;
    public final TextView titleView;
    public final TextView totalView;
    public final TextView unitView;
    public final EditText weightInput;

    /**
     * Parameter order matches the lookup order in bind. Several parameters share a type (three
     * Buttons, four TextViews, two ImageViews), so a reordering compiles but binds the wrong view.
     */
    private PlateCalculatorBinding(LinearLayout linearLayout, Button button, TextView textView, LinearLayout linearLayout2, ListView listView, TextView textView2, PlateView plateView2, FrameLayout frameLayout, TextView textView3, Button button2, Button button3, ImageView imageView, EditText editText, ImageView imageView2, TextView textView4) {
        this.rootView = linearLayout;
        this.firstButton = button;
        this.titleView = textView;
        this.listContainer = linearLayout2;
        this.plateList = listView;
        this.subtitleView = textView2;
        this.plateView = plateView2;
        this.plateFrame = frameLayout;
        this.totalView = textView3;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.firstIcon = imageView;
        this.weightInput = editText;
        this.secondIcon = imageView2;
        this.unitView = textView4;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * i always holds the id of the lookup in progress, so the final throw names the first child
     * that was not found. For example, with the frame present but plate_calculator_no_plates
     * missing, the message names no_plates, and the settings, toggle and later lookups are
     * skipped. The plate view is cast like the platform widgets, so the view at
     * plate_calculator_plate_view must be a PlateView.
     */
    public static PlateCalculatorBinding bind(View view) {
        int i = R.id.plate_calculator_close_button;
        Button button = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_close_button);
        if (button != null) {
            i = R.id.plate_calculator_status;
            TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_status);
            if (textView != null) {
                i = R.id.plate_calculator_list_container;
                LinearLayout linearLayout = (LinearLayout) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_list_container);
                if (linearLayout != null) {
                    i = R.id.plate_calculator_plate_list;
                    ListView listView = (ListView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_plate_list);
                    if (listView != null) {
                        i = R.id.plate_calculator_plate_label;
                        TextView textView2 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_plate_label);
                        if (textView2 != null) {
                            i = R.id.plate_calculator_plate_view;
                            PlateView plateView = (PlateView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_plate_view);
                            if (plateView != null) {
                                i = R.id.plate_calculator_plate_frame;
                                FrameLayout frameLayout = (FrameLayout) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_plate_frame);
                                if (frameLayout != null) {
                                    i = R.id.plate_calculator_no_plates;
                                    TextView textView3 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_no_plates);
                                    if (textView3 != null) {
                                        i = R.id.plate_calculator_settings_button;
                                        Button button2 = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_settings_button);
                                        if (button2 != null) {
                                            i = R.id.plate_calculator_toggle_button;
                                            Button button3 = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_toggle_button);
                                            if (button3 != null) {
                                                i = R.id.plate_calculator_decrease;
                                                ImageView imageView = (ImageView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_decrease);
                                                if (imageView != null) {
                                                    i = R.id.plate_calculator_weight_input;
                                                    EditText editText = (EditText) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_weight_input);
                                                    if (editText != null) {
                                                        i = R.id.plate_calculator_increase;
                                                        ImageView imageView2 = (ImageView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_increase);
                                                        if (imageView2 != null) {
                                                            i = R.id.plate_calculator_unit;
                                                            TextView textView4 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_calculator_unit);
                                                            if (textView4 != null) {
                                                                // Casting the root to LinearLayout ties this binding
                                                                // to a layout whose top element is a LinearLayout.
                                                                return new PlateCalculatorBinding((LinearLayout) view, button, textView, linearLayout, listView, textView2, plateView, frameLayout, textView3, button2, button3, imageView, editText, imageView2, textView4);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToRoot is always false, so inflate returns the layout root that bind expects. z then
     * decides whether the root is added to viewGroup, which must not be null when z is true. There
     * is no one-argument overload here, so callers always supply a parent and a flag.
     */
    public static PlateCalculatorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_plate_calculator, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
