package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.feature.common.view.CircleButton;

import util.ViewBindingHelper;

/**
 * Typed handles to the fifteen required children of one form layout plus its LinearLayout root;
 * once bind returns, every child field is non-null.
 */
public final class CircleButtonFormBinding {
    public final Button firstButton;
    public final TextView firstTitle;
    public final EditText firstEditText;
    public final LinearLayout firstLayout;
    public final CircleButton circleButton;
    public final TextView secondTitle;
    public final EditText secondEditText;
    public final LinearLayout secondLayout;
    public final TextView thirdTitle;
    public final EditText thirdEditText;
    public final LinearLayout thirdLayout;
    public final Button secondButton;
    public final EditText fourthEditText;
    public final LinearLayout fourthLayout;
    public final Button thirdButton;
    private final LinearLayout rootView;

    /**
     * Parameter order differs from field order. It follows the lookup order in bind, so each
     * argument lands in the field assigned here, not in the field declared at the same position.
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
     * Looks up fifteen children from the root in a fixed order. Each cast throws
     * ClassCastException if the layout holds a different widget type under that ID.
     */
    public static CircleButtonFormBinding bind(View view) {
        // i always holds the ID of the lookup in progress. When a lookup returns null, the nesting
        // falls through with i unchanged, so the exception names exactly that view.
        int i = 2131296971;
        Button button = (Button) ViewBindingHelper.findChildViewById(view, 2131296971);
        if (button != null) {
            i = 2131296972;
            CircleButton circleButton = (CircleButton) ViewBindingHelper.findChildViewById(view, 2131296972);
            if (circleButton != null) {
                i = 2131296973;
                LinearLayout linearLayout = (LinearLayout) ViewBindingHelper.findChildViewById(view, 2131296973);
                if (linearLayout != null) {
                    i = 2131296974;
                    EditText editText = (EditText) ViewBindingHelper.findChildViewById(view, 2131296974);
                    if (editText != null) {
                        i = 2131296975;
                        Button button2 = (Button) ViewBindingHelper.findChildViewById(view, 2131296975);
                        if (button2 != null) {
                            i = 2131296976;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindingHelper.findChildViewById(view, 2131296976);
                            if (linearLayout2 != null) {
                                i = 2131296977;
                                EditText editText2 = (EditText) ViewBindingHelper.findChildViewById(view, 2131296977);
                                if (editText2 != null) {
                                    i = 2131296978;
                                    TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, 2131296978);
                                    if (textView != null) {
                                        i = 2131296979;
                                        Button button3 = (Button) ViewBindingHelper.findChildViewById(view, 2131296979);
                                        if (button3 != null) {
                                            i = 2131296980;
                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindingHelper.findChildViewById(view, 2131296980);
                                            if (linearLayout3 != null) {
                                                i = 2131296981;
                                                EditText editText3 = (EditText) ViewBindingHelper.findChildViewById(view, 2131296981);
                                                if (editText3 != null) {
                                                    i = 2131296982;
                                                    TextView textView2 = (TextView) ViewBindingHelper.findChildViewById(view, 2131296982);
                                                    if (textView2 != null) {
                                                        i = 2131296983;
                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindingHelper.findChildViewById(view, 2131296983);
                                                        if (linearLayout4 != null) {
                                                            i = 2131296984;
                                                            EditText editText4 = (EditText) ViewBindingHelper.findChildViewById(view, 2131296984);
                                                            if (editText4 != null) {
                                                                i = 2131296985;
                                                                TextView textView3 = (TextView) ViewBindingHelper.findChildViewById(view, 2131296985);
                                                                if (textView3 != null) {
                                                                    // Only reached when all fifteen lookups succeeded.
                                                                    // Casting the root throws ClassCastException if it
                                                                    // is not a LinearLayout.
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
        // getResourceName turns the numeric ID into its resource name for the message. Only the
        // first missing view is reported, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Passing viewGroup while inflating lets the root take its layout params from the parent.
     * attachToRoot stays false, so addView below runs only when z is true. With z true and
     * viewGroup null, addView throws NullPointerException.
     */
    public static CircleButtonFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131427389, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
