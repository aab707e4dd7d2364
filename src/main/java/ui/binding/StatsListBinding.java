package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import util.ViewBindingHelper;

/**
 * Typed handles to five labels, two buttons and a list inside a LinearLayout root; all are
 * required.
 */
public final class StatsListBinding {
    public final Button firstButton;
    public final TextView firstLabel;
    public final TextView fifthLabel;
    public final TextView fourthLabel;
    public final ListView itemList;
    public final Button secondButton;
    public final TextView secondLabel;
    private final LinearLayout rootView;
    public final TextView thirdLabel;

    /**
     * Positional: the five TextViews and two Buttons share types, so swapping arguments compiles
     * but binds the wrong views.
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
     * Looks up eight children in order and reports only the first missing one. A wrong widget type
     * under an ID throws ClassCastException instead.
     */
    public static StatsListBinding bind(View view) {
        // Updated before each lookup so the exception names the view that was absent.
        int i = 2131297012;
        TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, 2131297012);
        if (textView != null) {
            i = 2131297013;
            TextView textView2 = (TextView) ViewBindingHelper.findChildViewById(view, 2131297013);
            if (textView2 != null) {
                i = 2131297014;
                TextView textView3 = (TextView) ViewBindingHelper.findChildViewById(view, 2131297014);
                if (textView3 != null) {
                    i = 2131297015;
                    TextView textView4 = (TextView) ViewBindingHelper.findChildViewById(view, 2131297015);
                    if (textView4 != null) {
                        i = 2131297016;
                        TextView textView5 = (TextView) ViewBindingHelper.findChildViewById(view, 2131297016);
                        if (textView5 != null) {
                            i = 2131297017;
                            Button button = (Button) ViewBindingHelper.findChildViewById(view, 2131297017);
                            if (button != null) {
                                i = 2131297022;
                                ListView listView = (ListView) ViewBindingHelper.findChildViewById(view, 2131297022);
                                if (listView != null) {
                                    i = 2131297023;
                                    Button button2 = (Button) ViewBindingHelper.findChildViewById(view, 2131297023);
                                    if (button2 != null) {
                                        // The root cast throws ClassCastException if the layout's
                                        // root is not a LinearLayout.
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
     * Attaches to viewGroup only when z is true; z true with a null viewGroup throws
     * NullPointerException.
     */
    public static StatsListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131427392, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
