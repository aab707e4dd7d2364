/*
 * Binds a list of items onto child views of a container and reuses view holders across calls
 * instead of using an adapter. bindAll reuses holders by index and asks the subclass for new ones
 * only when the list grows. It binds each item, then has the recycle strategy attach the bound
 * views and detach the surplus ones. Holders are never removed, so they are reused when the list
 * grows again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBinder<T, VH extends RecyclerBinder.RecyclerViewHolder> {

	private final Context context;
	/**
	 * Grows to the longest list ever bound, and holder i always serves the i-th item.
	 */
	private final List<VH> holders = new ArrayList<>();
	private final ViewGroup container;
	private final LayoutInflater inflater;
	private final RecycleStrategy recycleStrategy;

	public RecyclerBinder(Context context, ViewGroup container) {
		this(context, container, new DefaultRecycleStrategy());
	}

	public RecyclerBinder(Context context, ViewGroup container, RecycleStrategy recycleStrategy) {
		this.context = context;
		this.container = container;
		this.recycleStrategy = recycleStrategy;
		this.inflater = LayoutInflater.from(context);
	}

	protected abstract VH createViewHolder(LayoutInflater inflater, ViewGroup container);

	protected abstract void bindViewHolder(VH holder, T item);

	public void bindAll(List<T> items) {
		for (int i = 0; i < items.size(); i++) {
			T item = items.get(i);

			VH holder;
			if (i < holders.size()) {
				holder = holders.get(i);
			} else {
				holder = createViewHolder(inflater, container);
				holders.add(holder);
			}

			bindViewHolder(holder, item);

			// The default strategy adds the root only when it has no parent, so repeated bindAll
			// calls do not add it twice.
			recycleStrategy.attachView(container, holder.getRoot());
		}

		// For a shrink from 5 items to 3, holders 3 and 4 are detached but kept for later reuse.
		if (items.size() < holders.size()) {
			for (int i = items.size(); i < holders.size(); i++) {
				VH holder = holders.get(i);
				recycleStrategy.detachView(container, holder.getRoot());
			}
		}
	}

	public interface RecycleStrategy {
		void detachView(ViewGroup container, View view);

		void attachView(ViewGroup container, View view);
	}

	public static class RecyclerViewHolder {
		private final View root;

		public RecyclerViewHolder(View root) {
			this.root = root;
		}

		public View getRoot() {
			return root;
		}
	}

	public static class DefaultRecycleStrategy implements RecycleStrategy {
		@Override
		public void detachView(ViewGroup container, View view) {
			container.removeView(view);
		}

		@Override
		public void attachView(ViewGroup container, View view) {
			// Checking the parent avoids calling addView on a view that is already in a container,
			// which Android rejects.
			if (view.getParent() == null) {
				container.addView(view);
			}
		}
	}
}
