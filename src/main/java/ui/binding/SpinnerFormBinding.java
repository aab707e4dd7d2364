/*
 * Binds the spinner_form layout: inflate inflates it and optionally adds it to a parent, then bind
 * looks up two spinners and three buttons by id and throws a NullPointerException naming the first
 * id not found. Field names follow lookup order rather than ids: firstButton holds
 * secondItemButton, secondButton firstItemButton and thirdButton clearItemButton.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.github.talderia.galtavo.R;

import views.ViewLookup;

public final class SpinnerFormBinding {
  private final LinearLayout rootView;

  public final Button firstButton;

  public final Spinner firstSpinner;

  public final Button secondButton;

  public final Button thirdButton;

  public final Spinner secondSpinner;

  private SpinnerFormBinding(LinearLayout rootView, Button firstButton, Spinner firstSpinner,
      Button secondButton, Button thirdButton, Spinner secondSpinner) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.firstSpinner = firstSpinner;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.secondSpinner = secondSpinner;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SpinnerFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here; addView attaches the view when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpinnerFormBinding bind(View rootView) {
    int id;
    // id keeps the last id tried, so the message after the block names the view not found.
    missingId: {
      id = R.id.secondItemButton;
      Button firstButton = (Button) ViewLookup.find(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.firstItemListView;
      Spinner firstSpinner = (Spinner) ViewLookup.find(rootView, id);
      if (firstSpinner == null) {
        break missingId;
      }

      id = R.id.firstItemButton;
      Button secondButton = (Button) ViewLookup.find(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.clearItemButton;
      Button thirdButton = (Button) ViewLookup.find(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.secondItemListView;
      Spinner secondSpinner = (Spinner) ViewLookup.find(rootView, id);
      if (secondSpinner == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SpinnerFormBinding((LinearLayout) rootView, firstButton, firstSpinner,
          secondButton, thirdButton, secondSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
