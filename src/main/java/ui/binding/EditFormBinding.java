/*
 * Holds typed references to the views of the edit_form layout so callers reach them without
 * repeated lookups. inflate builds the layout, optionally adds it to a parent and hands the root
 * to bind; bind looks up each required child by resource id in a fixed order and stops at the
 * first one not found, throwing a NullPointerException that names that id. Field names do not
 * follow the ids: firstButton holds cancelButton, secondButton submitButton, and the third, fourth
 * and fifth buttons hold cancelButton1, cancelButton2 and cancelButton4.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.ErrorBanner;
import com.github.talderia.galtavo.util.ReadOnlyEditText;

import views.ViewLookup;

public final class EditFormBinding {
  private final LinearLayout rootView;

  public final Button firstButton;

  public final Button secondButton;

  public final LinearLayout firstContainer;

  public final ReadOnlyEditText firstInput;

  public final ErrorBanner errorBanner;

  public final FrameLayout frameLayout;

  public final Button thirdButton;

  public final LinearLayout secondContainer;

  public final ReadOnlyEditText secondInput;

  public final Button fourthButton;

  public final Button fifthButton;

  public final LinearLayout thirdContainer;

  public final TextView titleView;

  public final LinearLayout fourthContainer;

  public final ReadOnlyEditText thirdInput;

  private EditFormBinding(LinearLayout rootView, Button firstButton, Button secondButton,
      LinearLayout firstContainer, ReadOnlyEditText firstInput, ErrorBanner errorBanner,
      FrameLayout frameLayout, Button thirdButton, LinearLayout secondContainer,
      ReadOnlyEditText secondInput, Button fourthButton, Button fifthButton,
      LinearLayout thirdContainer, TextView titleView, LinearLayout fourthContainer,
      ReadOnlyEditText thirdInput) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstContainer = firstContainer;
    this.firstInput = firstInput;
    this.errorBanner = errorBanner;
    this.frameLayout = frameLayout;
    this.thirdButton = thirdButton;
    this.secondContainer = secondContainer;
    this.secondInput = secondInput;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.thirdContainer = thirdContainer;
    this.titleView = titleView;
    this.fourthContainer = fourthContainer;
    this.thirdInput = thirdInput;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With false the inflater uses parent only for layout parameters; addView below attaches the
    // view when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditFormBinding bind(View rootView) {
    // Holds the id being looked up, so after a break out of the block it names the view that was
    // not found.
    int id;
    // Each lookup that yields null breaks out of this labelled block; reaching its end means every
    // required view was found.
    missingId: {
      id = R.id.cancelButton;
      // Casts assume the layout declares each id with a matching view type; a mismatch throws
      // ClassCastException.
      Button firstButton = (Button) ViewLookup.find(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button secondButton = (Button) ViewLookup.find(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.firstInputContainer;
      LinearLayout firstContainer = (LinearLayout) ViewLookup.find(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.firstInput;
      ReadOnlyEditText firstInput = (ReadOnlyEditText) ViewLookup.find(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.errorBanner;
      ErrorBanner errorBanner = (ErrorBanner) ViewLookup.find(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.firstInputWrapper;
      // frameLayout is the view with id firstInputWrapper, and firstContainer the one with
      // firstInputContainer.
      FrameLayout frameLayout = (FrameLayout) ViewLookup.find(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton1;
      Button thirdButton = (Button) ViewLookup.find(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.secondInputContainer;
      LinearLayout secondContainer = (LinearLayout) ViewLookup.find(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.secondInput;
      ReadOnlyEditText secondInput = (ReadOnlyEditText) ViewLookup.find(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.cancelButton2;
      Button fourthButton = (Button) ViewLookup.find(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.cancelButton4;
      Button fifthButton = (Button) ViewLookup.find(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.thirdInputContainer;
      LinearLayout thirdContainer = (LinearLayout) ViewLookup.find(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewLookup.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.fourthInputContainer;
      LinearLayout fourthContainer = (LinearLayout) ViewLookup.find(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = R.id.thirdInput;
      ReadOnlyEditText thirdInput = (ReadOnlyEditText) ViewLookup.find(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so bind fails for any other root type.
      return new EditFormBinding((LinearLayout) rootView, firstButton, secondButton, firstContainer,
          firstInput, errorBanner, frameLayout, thirdButton, secondContainer, secondInput,
          fourthButton, fifthButton, thirdContainer, titleView, fourthContainer, thirdInput);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
