/*
 * Binds a row to its two icons and its label; the layout is inflated from an integer literal used
 * directly as the resource ID rather than an R.layout constant. inflate inflates, optionally
 * attaches, and calls bind. bind finds the three children in order and throws on the first one
 * that is null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

/**
 * View binding for a row with two icons and a label.
 */
public final class IconTextRowBinding {
  private final LinearLayout rootView;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final TextView label;

  private IconTextRowBinding(LinearLayout rootView, ImageView firstIcon, ImageView secondIcon,
      TextView label) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.label = label;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The literal goes straight to inflate, so this binding relies on that integer naming a layout
    // that holds the three IDs bind expects.
    View root = inflater.inflate(2131427448, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconTextRowBinding bind(View rootView) {
    // Holds the last ID tried; if R.id.division_text_row_icon_2 is missing, the exception reports
    // that name and the label lookup never runs.
    int id;
    missingId: {
      id = R.id.division_text_row_icon_1;
      ImageView firstIcon = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.division_text_row_icon_2;
      ImageView secondIcon = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.division_text_row_label;
      TextView label = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new IconTextRowBinding((LinearLayout) rootView, firstIcon, secondIcon, label);
    }
    // getResourceName resolves the held ID to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
