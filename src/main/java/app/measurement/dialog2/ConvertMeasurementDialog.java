/*
 * Asks the user, after a measurement's unit changes, whether to convert the existing values or
 * change the unit, and hands the choice to the parent fragment. newInstance packs both unit ids,
 * the measurement id and the conversion factor into arguments. onCreate loads the measurement,
 * both units and its latest record through the DAOs, and onCreateView builds the texts from them
 * and wires the option rows and buttons. OK runs onConfirm, which sends the ids, factor and chosen
 * mode to the parent's ConversionListener and then dismisses. Cancel and onPause dismiss without
 * sending a result.
 */
package app.measurement.dialog2;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.db.MeasurementUnitDao;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

/**
 * Dialog to pick between converting existing measurement values or changing the measurement
 * unit when a measurement unit has changed.
 */
public class ConvertMeasurementDialog extends DialogFragment {
	/**
	 * The mode is CONVERT_VALUES when the convert radio is checked at confirm, and CHANGE_UNIT
	 * otherwise.
	 */
	public enum ConversionMode {
		CONVERT_VALUES,
		CHANGE_UNIT
	}

	/**
	 * onConfirm casts the object getParentFragment() returns to this interface. Any other type throws
	 * ClassCastException.
	 */
	public interface ConversionListener {
		/**
		 * Receives the ids and factor unchanged from the arguments, plus the mode picked in
		 * onConfirm.
		 */
		void onConversionChosen(long fromUnitId, long toUnitId, long measurementId, double conversionValue, ConversionMode mode);
	}

	/**
	 * Bundle keys that newInstance writes and onCreate reads, so both sides must use the same
	 * constants.
	 */
	private static final String ARG_FROM_MEASUREMENT_UNIT_ID = "from_measurement_unit_id";
	private static final String ARG_TO_MEASUREMENT_UNIT_ID = "to_measurement_unit_id";
	private static final String ARG_MEASUREMENT_ID = "measurement_id";
	private static final String ARG_CONVERSION_VALUE = "conversion_value";

	private MeasurementUnit fromUnit;
	private MeasurementUnit toUnit;
	private Measurement measurement;
	private double conversionValue;
	/**
	 * Latest record of the measurement, or null; it supplies the sample value shown in the option
	 * texts.
	 */
	private MeasurementRecord record;

	private RadioButton convertValuesButton;
	private RadioButton changeUnitButton;

	/**
	 * Build a new instance of the {@link ConvertMeasurementDialog}.
	 */
	public static ConvertMeasurementDialog newInstance(long fromMeasurementUnitId, long toMeasurementUnitId, long measurementId, double conversionValue) {
		// All four values go into the arguments and are read back in onCreate.
		ConvertMeasurementDialog dialog = new ConvertMeasurementDialog();

		Bundle arguments = new Bundle();
		arguments.putLong(ARG_FROM_MEASUREMENT_UNIT_ID, fromMeasurementUnitId);
		arguments.putLong(ARG_TO_MEASUREMENT_UNIT_ID, toMeasurementUnitId);
		arguments.putLong(ARG_MEASUREMENT_ID, measurementId);
		arguments.putDouble(ARG_CONVERSION_VALUE, conversionValue);
		dialog.setArguments(arguments);

		return dialog;
	}

	/**
	 * Reads both radios assigned in onCreateView; with neither checked it shows a toast and
	 * returns without sending a result or dismissing.
	 */
	private void onConfirm() {
		// Check if we have no choice selected.
		if (!convertValuesButton.isChecked() && !changeUnitButton.isChecked()) {
			ToastUtils.showToast(getActivity(), R.string.measurement_convert_dialog_error_no_option_selected);
			return;
		}

		// Send result
		ConversionMode conversionMode = convertValuesButton.isChecked() ? ConversionMode.CONVERT_VALUES : ConversionMode.CHANGE_UNIT;
		((ConversionListener) getParentFragment()).onConversionChosen(fromUnit.getId(), toUnit.getId(), measurement.getId(), conversionValue, conversionMode);

		dismiss();
	}

	/**
	 * Uses the same fallback as buildConvertedValues, but puts the unchanged sample number beside
	 * both unit short names with no factor applied, e.g. 100.0 kg and 100.0 lb.
	 */
	private CharSequence buildValueSummary() {
		double measurementRecordValue;
		// A missing record, or a rounded value of zero or less, falls back to the sample value
		// 100.
		if (record != null && record.getValueRounded() > 0) {
			measurementRecordValue = record.getValueRounded();
		} else {
			// No usable record, fall back to an example value of 100
			measurementRecordValue = 100;
		}

		return getString(
			R.string.measurement_convert_dialog_option_convert_values_value,
			formatValue(measurementRecordValue, fromUnit),
			formatValue(measurementRecordValue, toUnit)
		);
	}

	/**
	 * Shows the sample in the from-unit beside sample times conversionValue in the to-unit, passed
	 * through MathUtils.roundToTwoDecimals; with no usable record and a factor of 2.5, the text
	 * pairs 100.0 with 250.0.
	 */
	private CharSequence buildConvertedValues() {
		double measurementRecordValue;
		if (record != null && record.getValueRounded() > 0) {
			measurementRecordValue = record.getValueRounded();
		} else {
			// No usable record, fall back to an example value of 100
			measurementRecordValue = 100;
		}

		return getString(
			R.string.measurement_convert_dialog_option_convert_values_value,
			formatValue(measurementRecordValue, fromUnit),
			formatValue(MathUtils.roundToTwoDecimals(measurementRecordValue * conversionValue), toUnit)
		);
	}

	/**
	 * The resource text is parsed as HTML, and each unit appears as its long name followed by its
	 * short name in brackets.
	 */
	private CharSequence buildDescription() {
		return Html.fromHtml(getString(
			R.string.measurement_convert_dialog_description,
			measurement.getName(),
			fromUnit.getLongName() + " (" + fromUnit.getShortName() + ")",
			toUnit.getLongName() + " (" + toUnit.getShortName() + ")"
		));
	}

	/**
	 * String.valueOf on a double always keeps a decimal part, so 100 prints as "100.0" before the
	 * space and the short name.
	 */
	private CharSequence formatValue(double value, MeasurementUnit unit) {
		return new SpanBuilder()
			.appendWithSpans(String.valueOf(value))
			.appendWithSpans(" ")
			.appendWithSpans(unit.getShortName())
			.build();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getDialog returns null when the fragment is not shown as a dialog, so the title is set
		// only when a dialog exists.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setTitle(R.string.measurement_convert_dialog_title);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments come from newInstance, and these lookups run before onCreateView builds the
		// texts that read these fields.
		Bundle arguments = getArguments();
		if (arguments != null) {
			MeasurementDao measurementDao = new MeasurementDao(getActivity());
			MeasurementUnitDao measurementUnitDao = new MeasurementUnitDao(getActivity());
			MeasurementRecordDao measurementRecordDao = new MeasurementRecordDao(getActivity());

			// The measurement loads first because the latest-record lookup below uses its id.
			measurement = measurementDao.getByIdWithUnit(arguments.getLong(ARG_MEASUREMENT_ID));
			fromUnit = measurementUnitDao.getById(arguments.getLong(ARG_FROM_MEASUREMENT_UNIT_ID));
			toUnit = measurementUnitDao.getById(arguments.getLong(ARG_TO_MEASUREMENT_UNIT_ID));

			conversionValue = arguments.getDouble(ARG_CONVERSION_VALUE);

			// Latest record for this measurement
			record = measurementRecordDao.getLatestRecord(measurement.getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_convert_measurement, container, false);

		TextView descriptionTxt = ViewUtils.findView(view, R.id.description);
		descriptionTxt.setText(buildDescription());

		TextView convertValuesDescriptionTxt = ViewUtils.findView(view, R.id.convert_values_description);
		convertValuesDescriptionTxt.setText(buildConvertedValues());

		TextView convertValuesExamplesTxt = ViewUtils.findView(view, R.id.convert_values_examples);
		convertValuesExamplesTxt.setText(buildValueSummary());

		convertValuesButton = ViewUtils.findView(view, R.id.radio_convert_values);
		changeUnitButton = ViewUtils.findView(view, R.id.radio_change_unit);

		// Clicking an option row checks its own radio and clears the other, so these clicks never
		// leave both checked.
		ViewUtils.findView(view, R.id.convert_values).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				convertValuesButton.setChecked(true);
				changeUnitButton.setChecked(false);
			}
		});

		ViewUtils.findView(view, R.id.change_unit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeUnitButton.setChecked(true);
				convertValuesButton.setChecked(false);
			}
		});

		// Cancel calls dismiss() without calling the listener, so no conversion result is sent.
		ViewUtils.findView(view, R.id.cancel_button).setOnClickListener(cancelClickListener);
		ViewUtils.findView(view, R.id.ok_button).setOnClickListener(okClickListener);

		return view;
	}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};

	/**
	 * OK only calls onConfirm, which decides whether the dialog is dismissed.
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onConfirm();
		}
	};

	@Override
	public void onPause() {
		// Dismissing on every pause means that leaving the screen closes the dialog and drops any
		// choice that was not confirmed.
		super.onPause();

		// Dismiss the dialog
		dismiss();
	}
}
