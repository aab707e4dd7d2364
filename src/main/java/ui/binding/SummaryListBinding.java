/*
 * Binds a LinearLayout root holding an action button, four text views and a ListView. bind checks
 * the six children in a fixed order and returns a binding only when all are present. Otherwise it
 * throws with the resource name of the first missing one. inflate feeds a freshly inflated root
 * into the same bind.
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

public final class SummaryListBinding {
    private final LinearLayout rootView;

    /**
     * actionButton and titleText come from import_action_button and import_title_text.
     * subtitleText comes from progress_text, itemList from summary_list, footerText from
     * summary_total_text and statusText from status_text.
     */
    public final Button actionButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ListView itemList;
    public final TextView footerText;
    public final TextView statusText;

    private SummaryListBinding(LinearLayout rootView, Button actionButton, TextView titleText, TextView subtitleText, ListView itemList, TextView footerText, TextView statusText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemList = itemList;
        this.footerText = footerText;
        this.statusText = statusText;
    }

    public static SummaryListBinding bind(View view) {
        // id is updated before every lookup. For example, if summary_list is missing, the message
        // names summary_list even if status_text is missing too, because the checks stop at the
        // first gap.
        int id = R.id.import_action_button;
        Button actionButton = (Button) ViewBindingHelper.findViewById(view, R.id.import_action_button);
        if (actionButton != null) {
            id = R.id.import_title_text;
            TextView titleText = (TextView) ViewBindingHelper.findViewById(view, R.id.import_title_text);
            if (titleText != null) {
                id = R.id.progress_text;
                TextView subtitleText = (TextView) ViewBindingHelper.findViewById(view, R.id.progress_text);
                if (subtitleText != null) {
                    id = R.id.summary_list;
                    ListView itemList = (ListView) ViewBindingHelper.findViewById(view, R.id.summary_list);
                    if (itemList != null) {
                        id = R.id.summary_total_text;
                        TextView footerText = (TextView) ViewBindingHelper.findViewById(view, R.id.summary_total_text);
                        if (footerText != null) {
                            id = R.id.status_text;
                            TextView statusText = (TextView) ViewBindingHelper.findViewById(view, R.id.status_text);
                            if (statusText != null) {
                                return new SummaryListBinding((LinearLayout) view, actionButton, titleText, subtitleText, itemList, footerText, statusText);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SummaryListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached makes inflate return the root view for bind. parent is needed only
        // when attachToParent is true, though it can still supply layout params otherwise.
        View root = inflater.inflate(R.layout.dialog_barbell_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
