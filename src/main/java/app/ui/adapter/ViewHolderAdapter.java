/*
 * Adapter that pairs each row view with a holder. getView asks the subclass for a holder only when
 * no view is offered for reuse and stores it in the view's tag. On reuse it reads the holder back,
 * and in both cases it then binds the position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

abstract public class ViewHolderAdapter<T, V extends ViewHolderAdapter.ViewHolder> extends ListBaseAdapter<T> {

	private LayoutInflater inflater;

	public ViewHolderAdapter(Context context, List<T> items) {
		super(context, items);
		initInflater(context);
	}

	private void initInflater(Context context) {
		inflater = LayoutInflater.from(context);
	}

	protected abstract V createViewHolder(int position, LayoutInflater inflater, ViewGroup parent);

	protected abstract void bindViewHolder(int position, V holder);

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		V holder;
		if (view == null) {
			holder = createViewHolder(position, inflater, parent);
			view = holder.getView();
			view.setTag(holder);
		} else {
			// Assumes every recycled view came from this adapter, since only those carry a holder
			// of type V in their tag.
			holder = (V) view.getTag();
		}

		bindViewHolder(position, holder);

		return view;
	}

	public static class ViewHolder {
		private final View view;

		public ViewHolder(View view) {
			this.view = view;
		}

		public View getView() {
			return view;
		}
	}

}
