/*
 * Spinner adapter for breakdown items that shows a group subtitle above the first item and above
 * each item whose type differs from the item before it. The list therefore reads as groups only
 * when items of one type are adjacent.
 */
package ui.breakdown;

import android.content.Context;

import app.ui.adapter.TitledSpinnerAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.BreakdownSpinnerItem;

import java.util.List;

/**
 * Adapter for a {@link BreakdownSpinnerItem} to provide subtitle values before each new type.
 *
 */
public class BreakdownSpinnerAdapter extends TitledSpinnerAdapter<BreakdownSpinnerItem> {

	public BreakdownSpinnerAdapter(Context context, List<BreakdownSpinnerItem> items) {
		super(context, items);
	}

	@Override
	protected boolean hasSubtitle(BreakdownSpinnerItem item, int position) {
		BreakdownSpinnerItem prevItem = null;
		if (position > 0) {
			prevItem = getItem(position - 1);
		}
		// Example: types CATEGORY, CATEGORY, EXERCISE give subtitles at positions 0 and 2 only.
		return (position == 0 || prevItem != null && item.getType() != prevItem.getType());
	}

	@Override
	protected CharSequence getTitle(BreakdownSpinnerItem item, int position) {
		return item.getName();
	}

	@Override
	protected CharSequence getSubtitle(BreakdownSpinnerItem item, int position) {
		switch (item.getType()) {
			case CATEGORY:
				return context.getString(R.string.exercises);
			case EXERCISE:
				return context.getString(R.string.breakdown_spinner_header_exercise_breakdown);
			default:
				// Any type other than CATEGORY or EXERCISE gets an empty subtitle.
				return "";
		}
	}

	@Override
	protected CharSequence getDisplayText(BreakdownSpinnerItem item, int position) {
		// The display text is the item name, a space, then the format string filled with the type
		// label; for example, an EXERCISE item gets the exercise label.
		return item.getName() + " " + context.getString(R.string.breakdown_spinner_item_text_format, getTypeName(item.getType()));
	}

	private String getTypeName(BreakdownSpinnerItem.Type type) {
		switch (type) {
			case CATEGORY:
				return context.getString(R.string.category);
			case EXERCISE:
				return context.getString(R.string.exercise);
			default:
				return "";
		}
	}
}
