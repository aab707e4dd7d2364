package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An alternative to a listadapter that efficiently binds data in simple
 * lists. This supports two strategies for reusing views: HIDE, and REMOVE
 * - which respectively remove unused views from the viewgroup, or keep
 * them in the viewgroup and toggle their visibility.
 * <p>
 * Views are constructed from a template by inheriting classes, and items
 * are bound to views.
 *
 * @param <TItem> The item type
 * @param <TView> The view type
 */
public abstract class ViewListBinder<TItem, TView extends View> {

	protected final Context context;
	protected final List<TView> views = new ArrayList<>();
	protected final ViewGroup container;
	protected final LayoutInflater inflater;
	protected final RecycleMode recycleMode;

	public ViewListBinder(Context context, ViewGroup container, RecycleMode recycleMode) {
		this.context = context;
		this.container = container;
		this.recycleMode = recycleMode;
		inflater = LayoutInflater.from(context);
	}

	protected abstract TView createView(LayoutInflater inflater, ViewGroup container);

	protected abstract void bindView(TItem item, TView view);

	/**
	 * Views are reused by index and never discarded: the list only grows, and surplus views are
	 * detached but kept for a later, longer list.
	 */
	public void bindAll(List<TItem> items) {
		for (int i = 0; i < items.size(); i++) {
			TItem item = items.get(i);

			TView view;
			if (i < views.size()) {
				view = views.get(i);
			} else {
				view = createView(inflater, container);
				// Added right away, so the following attachView finds a parent and does not add it
				// twice.
				container.addView(view);
				views.add(view);
			}

			bindView(item, view);

			// With RemoveViewStrategy a reused view that was removed is added back at the end of
			// the container, after any other children.
			recycleMode.strategy.attachView(container, view);
		}

		if (items.size() < views.size()) {
			for (int i = items.size(); i < views.size(); i++) {
				View view = views.get(i);
				recycleMode.strategy.detachView(container, view);
			}
		}
	}

	/**
	 * Defines the mechanism for storing and retrieving views between calls
	 * to bindAll. <code>HIDE</code> removes unused views from the view
	 * group and adds them back when they are reused. <code>REMOVE</code>
	 * keeps the views in the view group and toggles their visibility.
	 */
	public enum RecycleMode {
		/**
		 * HIDE detaches by removing views from the container; REMOVE keeps them and toggles their
		 * visibility.
		 */
		HIDE(new RemoveViewStrategy()),
		REMOVE(new HideViewStrategy());

		private final RecycleStrategy strategy;

		RecycleMode(RecycleStrategy strategy) {
			this.strategy = strategy;
		}
	}

	private static class HideViewStrategy implements RecycleStrategy {

		@Override
		public void detachView(ViewGroup container, View view) {
			view.setVisibility(View.GONE);
		}

		@Override
		public void attachView(ViewGroup container, View view) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private static class RemoveViewStrategy implements RecycleStrategy {

		@Override
		public void detachView(ViewGroup container, View view) {
			container.removeView(view);
		}

		@Override
		public void attachView(ViewGroup container, View view) {
			if (view.getParent() == null) {
				container.addView(view);
			}
		}
	}

	private interface RecycleStrategy {
		void detachView(ViewGroup container, View view);

		void attachView(ViewGroup container, View view);
	}
}
