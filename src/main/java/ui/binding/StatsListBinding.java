/*
 * Holds the dialog_plate_list layout. bind finds five TextViews, a close and a reset button and a
 * ListView, then stores them with the LinearLayout root. inflate builds the layout and always
 * passes it to bind, so a call either returns a binding with every child set or throws.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class StatsListBinding {
    /**
     * firstButton is the close button and secondButton is the reset button.
     */
    public final Button firstButton;
    /**
     * The five labels map to ids in order: firstLabel is add_plate, secondLabel is exercise_name,
     * thirdLabel is barbell_label, fourthLabel is barbell_weight and fifthLabel is
     * barbell_settings. The barbell settings entry is a TextView, not a Button.
     */
    public final TextView firstLabel;
    public final TextView fifthLabel;
    public final TextView fourthLabel;
    public final ListView itemList;
    public final Button secondButton;
    public final TextView secondLabel;
    private final LinearLayout rootView;
    public final TextView thirdLabel;

    /**
     * Parameters follow the lookup order in bind. Five consecutive TextView parameters mean a swap
     * compiles silently, so keep them aligned with their ids.
     */
    private StatsListBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, Button button, ListView listView, Button button2) {
        this.rootView = linearLayout;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView3;
        this.fourthLabel = textView4;
        this.fifthLabel = textView5;
        this.firstButton = button;
        this.itemList = listView;
        this.secondButton = button2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * i is updated before each lookup, so the exception names the first gap. For example, a layout
     * with all five labels and the close button but no plate_list_items reports that id, and the
     * reset button is never looked up.
     */
    public static StatsListBinding bind(View view) {
        int i = R.id.plate_list_add_plate;
        TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_list_add_plate);
        if (textView != null) {
            i = R.id.plate_list_exercise_name;
            TextView textView2 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_list_exercise_name);
            if (textView2 != null) {
                i = R.id.plate_list_barbell_label;
                TextView textView3 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_list_barbell_label);
                if (textView3 != null) {
                    i = R.id.plate_list_barbell_weight;
                    TextView textView4 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_list_barbell_weight);
                    if (textView4 != null) {
                        i = R.id.plate_list_barbell_settings;
                        TextView textView5 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.plate_list_barbell_settings);
                        if (textView5 != null) {
                            i = R.id.plate_list_close_button;
                            Button button = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_list_close_button);
                            if (button != null) {
                                i = R.id.plate_list_items;
                                ListView listView = (ListView) ViewBindingHelper.findChildViewById(view, R.id.plate_list_items);
                                if (listView != null) {
                                    i = R.id.plate_list_reset_button;
                                    Button button2 = (Button) ViewBindingHelper.findChildViewById(view, R.id.plate_list_reset_button);
                                    if (button2 != null) {
                                        return new StatsListBinding((LinearLayout) view, textView, textView2, textView3, textView4, textView5, button, listView, button2);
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
     * attachToRoot is false, so the layout root itself reaches bind. When z is true, the root is
     * added to viewGroup, which must not be null.
     */
    public static StatsListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_plate_list, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
