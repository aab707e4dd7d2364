/*
 * Binds a panel inflated from R.layout.fragment_category_list to its title and list. Its root is a
 * FrameLayout, so getRoot returns that type and bind casts the root to it; a root of any other
 * type fails that cast.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

/**
 * View binding for a panel with a title and a list.
 */
public final class ListPanelBinding {
  private final FrameLayout rootView;

  public final ListView list;

  public final TextView title;

  private ListPanelBinding(FrameLayout rootView, TextView title, ListView list) {
    this.rootView = rootView;
    this.title = title;
    this.list = list;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that bind receives the FrameLayout itself. The parent, when given, only
    // supplies layout parameters until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListPanelBinding bind(View rootView) {
    int id;
    // The title is checked before the list, so if both are missing the exception names
    // R.id.label_text_view.
    missingId: {
      id = R.id.label_text_view;
      TextView title = (TextView) ViewBindingHelper.findRequiredView(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView list = (ListView) ViewBindingHelper.findRequiredView(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ListPanelBinding((FrameLayout) rootView, title, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
