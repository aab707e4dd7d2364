/*
 * Spinner adapter whose subclasses supply the text for each item: a display text for the closed
 * spinner, and a title with an optional subtitle for each dropdown row. Both views are inflated
 * fresh on every call and the convertView argument is ignored, so no state from a recycled row
 * carries over.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

/**
 * A list adapter for a basic spinner (usually inflating a standard layout
 * resource for the view) with support for custom text displays.
 *
 * @param <T> The item type
 */
public abstract class TitledSpinnerAdapter<T> extends ListBaseAdapter<T> {

	protected final LayoutInflater inflater;

	public TitledSpinnerAdapter(final Context context, final List<T> items) {
		super(context, items);
		inflater = LayoutInflater.from(context);
	}

	protected abstract CharSequence getSubtitle(T item, int position);

	protected abstract CharSequence getTitle(T item, int position);

	protected abstract CharSequence getDisplayText(T item, int position);

	/**
	 * Decides for each row whether getSubtitle is called at all.
	 */
	protected abstract boolean hasSubtitle(T item, int position);

	@Override
	public View getDropDownView(final int position, final View view, final ViewGroup parent) {
		final T item = getItem(position);

		View root = inflater.inflate(R.layout.spinner_item_dropdown_titled, parent, false);

		TextView subtitleView = ViewUtils.findView(root, R.id.spinner_item_dropdown_titled_subtitle);
		TextView titleView = ViewUtils.findView(root, R.id.spinner_item_dropdown_titled_title);
		titleView.setText(getTitle(item, position));
		// The subtitle is hidden with GONE rather than left empty, so it takes no space in the
		// row.
		if (hasSubtitle(item, position)) {
			subtitleView.setText(getSubtitle(item, position));
			subtitleView.setVisibility(View.VISIBLE);
		} else {
			subtitleView.setVisibility(View.GONE);
		}

		return root;
	}

	@Override
	public View getView(final int position, final View view, final ViewGroup parent) {
		final T item = getItem(position);

		TextView webView = (TextView) inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
		// The closed spinner always shows 14sp text in the theme's textPrimary color, whatever the
		// stock layout sets.
		webView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		webView.setTextColor(ThemeAttributes.resolveAttributeData(context, R.attr.textPrimary));
		webView.setText(getDisplayText(item, position));

		return webView;
	}

}
