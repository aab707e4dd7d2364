/*
 * Binds the tree inflated from R.layout.dialog_colour_grid to its single GridView. Both inflate
 * overloads end in bind, which returns a binding when the grid is found and otherwise throws,
 * naming R.id.gridView.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

/**
 * View binding for a layout holding a single grid.
 */
public final class GridBinding {
  private final LinearLayout rootView;

  public final GridView gridView;

  private GridBinding(LinearLayout rootView, GridView gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the resulting root is not added to any view.
   */
  public static GridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_colour_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.gridView;
      GridView gridView = (GridView) ViewBindingHelper.findRequiredView(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new GridBinding((LinearLayout) rootView, gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
