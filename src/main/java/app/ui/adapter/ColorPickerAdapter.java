/*
 * Adapter that shows a list of colors as circle buttons and tracks one selected position, which it
 * marks with a check image. Selection comes from code through selectColor or setSelectedPosition,
 * or from a tap on a button. Each change calls notifyDataSetChanged so that getView redraws the
 * check. Taps also report the color and position to the optional listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleButton;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.IntListUtils;

import java.util.List;

public class ColorPickerAdapter extends ListBaseAdapter<Integer> {

	/**
	 * -1 means nothing is selected, and getSelectedItem treats any out-of-range value as no
	 * selection too.
	 */
	private int selectedPosition = -1;
	private OnColorSelectedListener listener;

	public ColorPickerAdapter(final Context context, final int[] colors) {
		this(context, IntListUtils.toIntegerList(colors));
	}

	public ColorPickerAdapter(final Context context, final List<Integer> colors) {
		super(context, colors);
	}

	/**
	 * Get the currently selected color. Returns <code>null</code> if
	 * nothing is selected.
	 *
	 * @return The color; otherwise null if nothing is selected
	 */
	public Integer getSelectedItem() {
		if (selectedPosition < 0 || selectedPosition >= getCount()) {
			return null;
		}
		return getItem(selectedPosition);
	}

	/**
	 * Set a listener to receive color selected events.
	 */
	public void setOnColorSelectedListener(final OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Mark a color as selected in the picker
	 *
	 * @return <code>true</code> if the color was located, <code>false</code>
	 * otherwise.
	 */
	public boolean selectColor(final int color) {
		int index = CollectionUtils.indexOfMatch(getItems(), new CollectionUtils.Matcher<Integer>() {
			@Override
			public boolean matches(final Integer item) {
				// item == color unboxes item to an int, so colors compare by value; a null item in
				// the list would throw NullPointerException here.
				return item == color;
			}
		});
		// A color not found gives a negative index, which clears any earlier selection and makes
		// the method return false.
		setSelectedPosition(index);
		return index >= 0;
	}

	public void setSelectedPosition(final int position) {
		selectedPosition = position;
		// Redraws every row so the check moves to the new position.
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_color_picker, parent, false);
		}

		final int color = getItem(position);
		CircleButton button = (CircleButton) view.findViewById(R.id.cb_color_picker);
		button.setColor(color);
		button.setShowStroke(true);

		// A new listener is set on every bind and captures this row's position and color, so a
		// recycled view reports its current item.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setSelectedPosition(position);
				if (listener != null) {
					listener.onColorSelected(color, position);
				}
			}
		});

		// Recycled views need the image cleared explicitly, or an old check would stay on an
		// unselected row.
		if (position == selectedPosition) {
			button.setImageResource(R.drawable.ic_color_picker_check);
		} else {
			button.setImageDrawable(null);
		}

		return view;
	}

	public interface OnColorSelectedListener {
		void onColorSelected(int color, int position);
	}
}
