/*
 * Base adapter over a list that the caller supplies and that is kept by reference, with a
 * LayoutInflater ready for subclasses. Each position serves as its own item id, so ids shift when
 * the list changes.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final List<T> items;
	protected final LayoutInflater inflater;

	public ItemListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
