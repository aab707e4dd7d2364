package app.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter template class for easily managing simple lists
 *
 * @param <T> The item type
 */
abstract public class ListBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items;

	public ListBaseAdapter(Context context, List<T> items) {
		this.context = context;
		// The list is held by reference, so outside changes show up on the next redraw.
		this.items = items;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return The item at the specified position
	 */
	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items move.
		return position;
	}
}
