/*
 * Binds a row inflated from R.layout.list_item_two_text to its two labels. inflate creates the row
 * and calls bind, which returns a binding when both labels are found and otherwise throws a
 * NullPointerException naming the missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

/**
 * View binding for a row with two labels.
 */
public final class TwoTextRowBinding {
  private final LinearLayout rootView;

  public final TextView firstLabel;

  public final TextView secondLabel;

  /**
   * Both arguments are TextView, so only their position tells the first label from the second;
   * bind passes them in the order it found them.
   */
  private TwoTextRowBinding(LinearLayout rootView, TextView firstLabel, TextView secondLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TwoTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_two_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoTextRowBinding bind(View rootView) {
    // Keeps the ID being looked up; if label 1 is present and R.id.division_text_row_label_2 is
    // not, the message names the latter.
    int id;
    missingId: {
      id = R.id.division_text_row_label_1;
      TextView firstLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.division_text_row_label_2;
      TextView secondLabel = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      return new TwoTextRowBinding((LinearLayout) rootView, firstLabel, secondLabel);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
