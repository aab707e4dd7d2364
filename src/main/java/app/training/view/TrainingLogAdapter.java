/*
 * Feeds an AdapterView from one mixed list of TrainingLogHeader and TrainingLog items, giving each
 * kind its own layout. getView picks the kind by instanceof. It reuses a recycled row only when
 * the ViewHolder in that row's tag has the same view type, otherwise it inflates and tags a fresh
 * row, and then it binds the item. Both binders read the shared editMode flag, and setting that
 * flag refreshes every row so checkboxes and edit controls swap visibility.
 */
package app.training.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogLayout;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogHeader;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class TrainingLogAdapter extends BaseAdapter {

	private final Context context;
	private final androidx.fragment.app.FragmentManager fragmentManager;
	/**
	 * The caller's list is kept by reference, so after changing it the caller must call
	 * notifyDataSetChanged for the rows to update.
	 */
	private final List<Parcelable> items;

	/**
	 * False by default, which shows the checkboxes and hides the edit controls.
	 */
	private boolean editMode = false;

	public TrainingLogAdapter(Context context, androidx.fragment.app.FragmentManager fragmentManager, List<Parcelable> items) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.items = items;
	}

	/**
	 * notifyDataSetChanged makes the visible rows rebind, which is how the new mode reaches rows
	 * already on screen.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Parcelable getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are just positions, so an item's id changes when items before it are added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 0 marks a header row and 1 a log row. Any item that is not a TrainingLogHeader is treated as
	 * a log and is later cast to TrainingLog in bindLog.
	 */
	@Override
	public int getItemViewType(int position) {
		Parcelable item = items.get(position);
		return item instanceof TrainingLogHeader ? 0 : 1;
	}

	/**
	 * Must cover both values returned by getItemViewType, because the framework keeps a separate
	 * recycle pool for each type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// Header
			ViewHolder holder;

			// A recycled row is reused only if its holder has the same type. A log row handed in
			// for a header position is dropped, and a header layout is inflated instead.
			if (!holderMatches(oldView, 0)) {
				oldView = LayoutInflater.from(context).inflate(R.layout.group_header, parent, false);
				holder = createHeaderHolder(oldView);
				oldView.setTag(holder);
			} else {
				holder = (ViewHolder) oldView.getTag();
			}
			bindHeader(position, holder);
		} else {
			// Log
			ViewHolder holder;

			if (!holderMatches(oldView, 1)) {
				oldView = LayoutInflater.from(context).inflate(R.layout.list_item_log, parent, false);
				holder = createLogHolder(oldView);
				oldView.setTag(holder);
			} else {
				holder = (ViewHolder) oldView.getTag();
			}
			bindLog(position, holder);
		}

		return oldView;
	}

	/**
	 * Assumes any tag on a row is a ViewHolder. A null or untagged row never matches, which forces
	 * inflation.
	 */
	private boolean holderMatches(View view, int viewType) {
		return view != null
			&& view.getTag() != null
			&& ((ViewHolder) view.getTag()).viewType == viewType;
	}

	/**
	 * Leaves viewType at its default of 0, which is the header type, and bindHeader sets it to 0
	 * again.
	 */
	private ViewHolder createHeaderHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.titleView = ViewUtils.findView(convertView, R.id.header_title_text_view);
		holder.headerCheckBox = ViewUtils.findView(convertView, R.id.check_box);
		holder.headerEditControl = ViewUtils.findView(convertView, R.id.edit_controls);
		holder.colorStrip = convertView.findViewById(R.id.colour_strip);
		return holder;
	}

	private ViewHolder createLogHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.logLayout = ViewUtils.findView(convertView, R.id.training_log_layout);
		holder.colorStrip = ViewUtils.findView(convertView, R.id.colour_strip);
		holder.logCheckBox = ViewUtils.findView(convertView, R.id.check_box);
		holder.logEditControl = ViewUtils.findView(convertView, R.id.edit_controls);
		// Set here because bindLog does not set it, and holderMatches depends on it.
		holder.viewType = 1;
		return holder;
	}

	private void bindHeader(int position, ViewHolder holder) {
		TrainingLogHeader header = (TrainingLogHeader) getItem(position);
		// A zero colour is painted as Color.TRANSPARENT; any other value is used as given.
		holder.colorStrip.setBackgroundColor(header.getWorkoutGroupColour() != 0 ? header.getWorkoutGroupColour() : Color.TRANSPARENT);
		holder.titleView.setText(header.getExerciseName());
		// In edit mode the header checkbox becomes INVISIBLE and keeps its layout space. The log
		// row's checkbox uses GONE instead and collapses.
		holder.headerCheckBox.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
		holder.headerEditControl.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.viewType = 0;
	}

	private void bindLog(int position, ViewHolder holder) {
		TrainingLog trainingLog = (TrainingLog) getItem(position);
		holder.logLayout.setTrainingLog(trainingLog);
		// The embedded header and details views are bound for display only; editing and clicks are
		// switched off on them inside the list row.
		holder.logLayout.header.bind(fragmentManager, trainingLog);
		holder.logLayout.header.setEditable(false);
		holder.logLayout.details.bind(fragmentManager, trainingLog);
		holder.logLayout.details.setClickEnabled(false);
		holder.logCheckBox.setVisibility(editMode ? View.GONE : View.VISIBLE);
		holder.logEditControl.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.colorStrip.setBackgroundColor(trainingLog.getWorkoutGroupColour() != 0 ? trainingLog.getWorkoutGroupColour() : Color.TRANSPARENT);
	}

	/**
	 * One holder class serves both row types. Only the fields filled by the matching create method
	 * are set, and viewType records which kind of row that is.
	 */
	private static class ViewHolder {

		public TextView titleView;
		public View colorStrip;
		public TrainingLogLayout logLayout;
		public CheckBox logCheckBox;
		public CheckBox headerCheckBox;
		public View logEditControl;
		public View headerEditControl;
		public int viewType;

	}

}
