package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.ThemeAttributes;

import java.util.List;

/**
 * A list adapter for a basic spinner (usually inflating a standard layout
 * resource for the view) with support for custom text displays.
 *
 * @param <T> The item type
 */
public class TextSpinnerAdapter<T> extends ListBaseAdapter<T> {

	private int maxEms;
	private Mapper<T, String> labelProvider;
	private float textSize;
	private int textColor;

	public TextSpinnerAdapter(Context context, List<T> items) {
		super(context, items);
	}

	public TextSpinnerAdapter(Context context, List<T> items, Mapper<T, String> labelProvider) {
		super(context, items);
		this.labelProvider = labelProvider;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		return createTextView(android.R.layout.simple_spinner_dropdown_item, position, parent);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return createTextView(android.R.layout.simple_spinner_item, position, parent);
	}

	/**
	 * Inflates a fresh view on every call; the recycled view passed to getView is not used.
	 */
	private View createTextView(final int layout, int position, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(layout, parent, false);
		T item = getItem(position);
		String label;
		if (labelProvider != null) {
			label = labelProvider.map(item);
		} else {
			// Without a label provider the item's toString is shown, so a null item fails here.
			label = item.toString();
		}

		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setText(label);
		// Zero, the default, keeps the layout's own text size.
		if (textSize > 0f) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// Zero means unset and falls back to the theme's dark text color, so a color value of 0
		// cannot be chosen.
		if (textColor != 0) {
			tv.setTextColor(textColor);
		} else {
			tv.setTextColor(ThemeAttributes.resolveAttributeData(context, R.attr.textPrimary));
		}
		// Zero means no width limit.
		if (maxEms > 0) {
			tv.setMaxEms(maxEms);
		}

		return view;
	}

	/**
	 * Set the list of items managed by this adapter
	 */
	@Override
	public void setItems(List<T> items) {
		// Observers are not notified here; callers must call notifyDataSetChanged.
		super.setItems(items);
	}

	/**
	 * Set a labeller to provide display labels instead of object toString
	 * methods.
	 */
	public void setLabelProvider(Mapper<T, String> labelProvider) {
		this.labelProvider = labelProvider;
	}

	/**
	 * Set the text color of items in the list
	 */
	public void setTextColor(int color) {
		textColor = color;
	}

	/**
	 * Set the text size of items in the list
	 *
	 * @param size Text size in scale pixels
	 */
	public void setTextSize(float size) {
		// Takes effect on the next getView; nothing is redrawn here.
		textSize = size;
	}

}
