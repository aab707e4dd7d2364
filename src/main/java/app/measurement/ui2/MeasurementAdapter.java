/*
 * Builds one list row per measurement with its name, unit label, goal and an enabled checkbox.
 * getView inflates a row only when no recycled view is supplied and keeps its child views in a
 * ViewHolder stored as the row's tag; bindView then fills that row for the position. Colors come
 * from the theme once, in the constructor, and each row picks them by its enabled flag. Checkbox
 * clicks go to the OnEnabledChangedListener given at construction, which may be null; the adapter
 * never changes the measurement itself.
 */
package app.measurement.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.adapter.ListBaseAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementGoalType;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

/**
 * List adapter for measurements.
 */
public class MeasurementAdapter extends ListBaseAdapter<Measurement> {

	/**
	 * A disabled row uses disabledColor for name, unit and goal alike, while an enabled row uses
	 * enabledColor for the name and enabledDetailColor for unit and goal.
	 */
	private final int enabledColor;
	private final int enabledDetailColor;
	private final int disabledColor;
	private final OnEnabledChangedListener listener;

	public MeasurementAdapter(Context context, List<Measurement> measurements, OnEnabledChangedListener listener) {
		super(context, measurements);
		this.listener = listener;
		enabledColor = ThemeAttributes.resolveAttributeData(context, R.attr.colorPrimaryLightText);
		enabledDetailColor = ThemeAttributes.resolveAttributeData(context, R.attr.colorPrimarySecondaryText);
		disabledColor = ThemeAttributes.resolveAttributeData(context, R.attr.colorSecondaryLightText);
	}

	/**
	 * A new listener is made on every bind so it captures that position's measurement; a recycled
	 * row's old listener would report the wrong item. A CheckBox has already toggled when its
	 * click listener runs, so isChecked gives the new state.
	 */
	private OnClickListener createEnabledListener(final Measurement measurement) {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean enabled = ((CheckBox) view).isChecked();
				if (listener != null) {
					listener.onEnabledChanged(measurement, enabled);
				}
			}
		};
	}

	/**
	 * Increase and Decrease fill the goal format with the higher or lower string. Specific fills
	 * it with the rounded goal value and short unit name, so 70 and kg give "70 kg". Any other
	 * type gives the unset text.
	 */
	private CharSequence goalText(Measurement measurement) {
		String text;
		MeasurementGoalType goalType = MeasurementGoalType.from(measurement.getGoalType());
		switch (goalType) {
			case Increase:
				text = context.getString(R.string.goalFormat, context.getString(R.string.higher));
				break;
			case Decrease:
				text = context.getString(R.string.goalFormat, context.getString(R.string.lower));
				break;
			case Specific:
				text = context.getString(R.string.goalFormat, measurement.getGoalValueRounded() + " " + measurement.getUnitShortName());
				break;
			default:
				text = context.getString(R.string.goalUnset);
				break;
		}
		return text;
	}

	private int nameColor(Measurement measurement) {
		return measurement.isEnabled() ? enabledColor : disabledColor;
	}

	private int detailColor(Measurement measurement) {
		return measurement.isEnabled() ? enabledDetailColor : disabledColor;
	}

	/**
	 * Return the label text for a measurement unit.
	 */
	private String unitText(Measurement measurement) {
		String unit;
		// A null or empty long name gives the no-unit string even when a short name exists;
		// otherwise Kilogram and kg give "Kilogram (kg)".
		if (TextUtils.isEmpty(measurement.getUnitLongName())) {
			unit = context.getString(R.string.unit_none);
		} else {
			unit = measurement.getUnitLongName() + " (" + measurement.getUnitShortName() + ")";
		}
		return unit;
	}

	/**
	 * Every property is set on each bind, including checkbox state, listener and colors, because a
	 * recycled row still holds values from the measurement it last showed.
	 */
	private void bindView(int position, ViewHolder viewHolder) {
		Measurement measurement = getItem(position);

		viewHolder.nameView.setText(measurement.getName());
		viewHolder.nameView.setTextColor(nameColor(measurement));

		viewHolder.enabledCheckBox.setChecked(measurement.isEnabled());
		viewHolder.enabledCheckBox.setOnClickListener(createEnabledListener(measurement));
		ViewUtils.setExpandedTouchDelegate(viewHolder.divider, viewHolder.enabledCheckBox);

		viewHolder.unitView.setText(unitText(measurement));
		viewHolder.unitView.setTextColor(detailColor(measurement));

		CharSequence goalText = goalText(measurement);
		viewHolder.goalView.setText(goalText);
		viewHolder.goalView.setTextColor(detailColor(measurement));
	}

	public interface OnEnabledChangedListener {

		void onEnabledChanged(Measurement measurement, boolean isEnabled);

	}

	private static class ViewHolder {

		final View rootView;
		final TextView nameView;
		final CheckBox enabledCheckBox;
		final View divider;
		final TextView unitView;
		final TextView goalView;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			nameView = ViewUtils.findView(rootView, R.id.measurement_name);
			unitView = ViewUtils.findView(rootView, R.id.measurement_unit_label);
			goalView = ViewUtils.findView(rootView, R.id.measurement_goal);
			enabledCheckBox = ViewUtils.findView(rootView, R.id.enabled_cb);
			divider = ViewUtils.findView(rootView, R.id.enabled_divider);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so one is inflated without being
		// attached to parent; otherwise the holder comes back from the tag set when that row was
		// created.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(R.layout.row_measurement, parent, false);
			viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		bindView(position, viewHolder);

		return rowView;
	}

}
