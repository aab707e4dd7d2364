/*
 * Binds the tree inflated from R.layout.fragment_graph to 24 child views: eight labels, four
 * images, six linear layouts, a frame, two read-only edit texts, a spinner, a table and a table
 * row. inflate creates the tree and passes its root to bind. bind looks the children up one at a
 * time in a fixed order that differs from the field order. The first null lookup ends the search
 * and becomes a NullPointerException naming that ID, so the binding is built only when all 24 are
 * found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ReadOnlyEditText;

import util.ViewBindingHelper;

/**
 * View binding for a detail form with read-only fields, a table, panels and a spinner.
 */
public final class DetailFormBinding {
  /**
   * The inflated root itself, kept private and exposed through getRoot.
   */
  private final LinearLayout rootView;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final TextView label7;

  public final TextView label8;

  public final ImageView image1;

  public final ImageView image2;

  public final ImageView image3;

  public final ImageView image4;

  public final LinearLayout headerLayout;

  public final LinearLayout layout1;

  public final LinearLayout layout2;

  public final LinearLayout layout4;

  public final LinearLayout layout5;

  public final LinearLayout layout6;

  public final FrameLayout frameLayout;

  public final ReadOnlyEditText nameEditText;

  public final ReadOnlyEditText valueEditText;

  public final Spinner spinner;

  public final TableLayout tableLayout;

  public final TableRow tableRow;

  /**
   * Takes 25 positional arguments, many of the same type: eight TextView, four ImageView, and
   * seven LinearLayout counting the root. The order here must match the call in bind, because a
   * swapped pair of same-typed arguments compiles without error and binds the wrong view to a
   * field.
   */
  private DetailFormBinding(LinearLayout rootView, TextView label1, TextView label2, TextView label3,
      TextView label4, TextView label5, TextView label6, TextView label7, TextView label8,
      ImageView image1, ImageView image2, ImageView image3, ImageView image4,
      LinearLayout headerLayout, LinearLayout layout1, LinearLayout layout2, LinearLayout layout4,
      LinearLayout layout5, LinearLayout layout6, FrameLayout frameLayout,
      ReadOnlyEditText nameEditText, ReadOnlyEditText valueEditText, Spinner spinner,
      TableLayout tableLayout, TableRow tableRow) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.headerLayout = headerLayout;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.frameLayout = frameLayout;
    this.nameEditText = nameEditText;
    this.valueEditText = valueEditText;
    this.spinner = spinner;
    this.tableLayout = tableLayout;
    this.tableRow = tableRow;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout parameters during inflation. Attaching happens afterwards only when
   * attachToParent is true, which then requires parent to be non-null.
   */
  public static DetailFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailFormBinding bind(View rootView) {
    // Set before every lookup so that, after a break, it still names the view that failed. If the
    // first four lookups succeed and R.id.detail_label_name is missing, the exception names that
    // resource.
    int id;
    // Each of the 24 lookups below is followed by a null check that breaks out of this block, so
    // no later view is searched once one is missing.
    missingId: {
      id = R.id.graph_header;
      LinearLayout headerLayout = (LinearLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.detail_field_name_edit_text;
      ReadOnlyEditText nameEditText = (ReadOnlyEditText) ViewBindingHelper.findRequiredView(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.detail_field_category_table_row;
      TableRow tableRow = (TableRow) ViewBindingHelper.findRequiredView(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.detail_field_category_value;
      ReadOnlyEditText valueEditText = (ReadOnlyEditText) ViewBindingHelper.findRequiredView(rootView, id);
      if (valueEditText == null) {
        break missingId;
      }

      id = R.id.detail_label_name;
      TextView label1 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.detail_desc_panel;
      LinearLayout layout1 = (LinearLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.detail_label_category;
      TextView label2 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.detail_label_type1;
      TextView label3 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.detail_label_type2;
      TextView label4 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.detail_label_type3;
      TextView label5 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.detail_label_type4;
      TextView label6 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.graph_hint;
      LinearLayout layout2 = (LinearLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.detail_field_category_table;
      TableLayout tableLayout = (TableLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      // image1 is the first of the four images found; the other three are looked up near the end,
      // after the panel layouts and the two weight labels.
      id = R.id.detail_exercise_button_toggle_graph_panels;
      ImageView image1 = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.detail_graph_panels_layout;
      LinearLayout layout4 = (LinearLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.detail_graph_panels_frame_layout;
      FrameLayout frameLayout = (FrameLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.detail_list_panels_layout;
      LinearLayout layout5 = (LinearLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.detail_pr_table_most_weight_label;
      TextView label7 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.detail_pr_table_most_weight_details_label;
      TextView label8 = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = R.id.detail_graph_header_weight_show_more;
      ImageView image2 = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.detail_graph_header_workout_show_more;
      ImageView image3 = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.detail_graph_header_reps_show_more;
      ImageView image4 = (ImageView) ViewBindingHelper.findRequiredView(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      // The spinner and the layout for R.id.graph_container are the last two lookups, so they are
      // reached only when every earlier view exists.
      id = R.id.detail_field_category_spinner;
      Spinner spinner = (Spinner) ViewBindingHelper.findRequiredView(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.graph_container;
      LinearLayout layout6 = (LinearLayout) ViewBindingHelper.findRequiredView(rootView, id);
      if (layout6 == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order above. The root is cast to
      // LinearLayout, which fails with ClassCastException for any other root type.
      return new DetailFormBinding((LinearLayout) rootView, label1, label2, label3, label4, label5,
          label6, label7, label8, image1, image2, image3, image4, headerLayout, layout1, layout2,
          layout4, layout5, layout6, frameLayout, nameEditText, valueEditText, spinner, tableLayout,
          tableRow);
    }
    // Only reached through a break; the message is built from the resource name of the ID held in
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
