/*
 * Holds the dialog_restore_error_help layout. bind finds three buttons, a details container and
 * three TextViews, and stores them with the LinearLayout root. The only way to build an instance
 * is through bind, reached directly or through inflate, and bind throws on the first missing
 * child.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class ThreeButtonBinding {
    /**
     * firstButton is close, secondButton is email and thirdButton is details. contentLayout is the
     * details container.
     */
    public final Button firstButton;
    /**
     * firstTextView, secondTextView and thirdTextView hold the file_name_text, message_text and
     * detail_text ids, in that order.
     */
    public final TextView firstTextView;
    public final LinearLayout contentLayout;
    public final Button secondButton;
    public final TextView secondTextView;
    public final Button thirdButton;
    public final TextView thirdTextView;
    private final LinearLayout rootView;

    /**
     * Three Button parameters and three TextView parameters come in the order bind looks them up.
     * A reordering still compiles, so keep each paired with the right field.
     */
    private ThreeButtonBinding(LinearLayout linearLayout, Button button, Button button2, Button button3, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.contentLayout = linearLayout2;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.thirdTextView = textView3;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * i tracks the id being sought. If the container is found but
     * restore_error_help_file_name_text is not, the message names that id and the remaining two
     * text lookups are skipped.
     */
    public static ThreeButtonBinding bind(View view) {
        int i = R.id.restore_error_help_close_button;
        Button button = (Button) ViewBindingHelper.findChildViewById(view, R.id.restore_error_help_close_button);
        if (button != null) {
            i = R.id.restore_error_help_email_button;
            Button button2 = (Button) ViewBindingHelper.findChildViewById(view, R.id.restore_error_help_email_button);
            if (button2 != null) {
                i = R.id.restore_error_help_details_button;
                Button button3 = (Button) ViewBindingHelper.findChildViewById(view, R.id.restore_error_help_details_button);
                if (button3 != null) {
                    i = R.id.restore_error_help_details_container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindingHelper.findChildViewById(view, R.id.restore_error_help_details_container);
                    if (linearLayout != null) {
                        i = R.id.restore_error_help_file_name_text;
                        TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, R.id.restore_error_help_file_name_text);
                        if (textView != null) {
                            i = R.id.restore_error_help_message_text;
                            TextView textView2 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.restore_error_help_message_text);
                            if (textView2 != null) {
                                i = R.id.restore_error_help_detail_text;
                                TextView textView3 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.restore_error_help_detail_text);
                                if (textView3 != null) {
                                    return new ThreeButtonBinding((LinearLayout) view, button, button2, button3, linearLayout, textView, textView2, textView3);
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
     * attachToRoot is false, so bind gets the layout root. With z true, the root is added to
     * viewGroup, which must be non-null.
     */
    public static ThreeButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_restore_error_help, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
