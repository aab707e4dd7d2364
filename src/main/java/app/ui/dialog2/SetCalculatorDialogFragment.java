/*
 * Dialog that takes a percentage of a weight for an exercise, optionally rounds it to a chosen
 * increment, and lets the user log a set at the result. The weight and percentage fields, the
 * rounding check box and the increment spinner all feed updateResult. That method rewrites the
 * result text and the resultWeight field that the add-set dialog reads. The rounding flag, the
 * increment and the last percentage are saved in AppSettings. While resumed, the fragment is
 * registered with InstanceHolder so that its @Subscribe methods receive percentage and
 * record-weight events.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.squareup.otto.Subscribe;
import app.ui.adapter.TextSpinnerAdapter;
import app.widget.NumberStepper;
import feature.personalrecord.RecordPickerDialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.event.PercentageSelectedEvent;
import com.github.talderia.galtavo.model.event.RecordWeightSelectedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.SimpleTextWatcher;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SetCalculatorDialogFragment extends DialogFragment {

	/**
	 * Rounding increments offered in the spinner. A spinner position is the index into this array,
	 * which restoreSelection relies on when mapping a saved interval back to a position.
	 */
	private static final double[] presetWeights = new double[] { 0.25, 0.5, 1, 1.25, 2, 2.5, 5, 10 };

	private double targetWeight;
	/**
	 * Last value computed by updateResult, passed as the starting weight to the add-set dialog.
	 */
	private double resultWeight;
	private Exercise exercise;

	private EditText weightEdit;
	private EditText percentEdit;
	private TextView resultText;
	private Spinner percentSpinner;
	private CheckBox percentCheckBox;

	private TextSpinnerAdapter<SimpleSpinnerItem> presetAdapter;

	private AdapterView.OnItemSelectedListener spinnerListener = new SimpleItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Recomputes first so the result reflects the new increment, then saves the selected
			// item's label as the rounding interval.
			updateResult();

			// Save settings
			final SimpleSpinnerItem item = (SimpleSpinnerItem) percentSpinner.getItemAtPosition(position);
			if (item != null) {
				AppSettings.setSetCalculatorRoundingInterval(item.getName());
			}
		}
	};

	private View.OnClickListener checkBoxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The new checked state drives the UI through applyPercentageMode and is saved so that
			// restoreSelection applies it again on the next opening.
			final boolean isChecked = percentCheckBox.isChecked();
			applyPercentageMode(isChecked);

			// Save settings
			AppSettings.setSetCalculatorRoundingEnabled(isChecked);
		}
	};

	private TextWatcher textWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateResult();
		}
	};

	private View.OnClickListener personalRecordsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Exercises whose type fails has(WEIGHT, REPS) get a toast instead of the record
			// picker.
			if (!exercise.getExerciseType().has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
				ToastUtils.showToast(getContext(), R.string.set_calculator_exercise_only_supports_sets);
				return;
			}

			RecordPickerDialogFragment frag = RecordPickerDialogFragment.newInstance(exercise.getId());
			FragmentUtils.showDialogFragment(getFragmentManager(), frag, "exercise_personal_records_dialog_fragment");
		}
	};

	private View.OnClickListener calculatorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			double weight = readWeight();
			// A zero weight blocks the percentage dialog. The user gets a message, and the weight
			// field is animated.
			if (weight == 0) {
				ToastUtils.showToast(getContext(), R.string.set_calculator_select_weight_message);
				ViewUtils.startAnimation(getContext(), weightEdit);
				return;
			}

			PercentageDialogFragment frag = PercentageDialogFragment.create(weight, exercise.getWeightUnit());
			FragmentUtils.showDialogFragment(getFragmentManager(), frag, "set_calculator_percentage_dialog_fragment");
		}
	};

	private View.OnClickListener addSetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openAddSetDialog();
		}
	};

	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public static SetCalculatorDialogFragment create(Exercise exercise, double targetWeight) {
		SetCalculatorDialogFragment calc = new SetCalculatorDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("exercise", exercise);
		args.putDouble("target_weight", targetWeight);
		calc.setArguments(args);
		return calc;
	}

	/**
	 * The argument "0" is the fallback when no percentage has been saved yet; onPause saves the
	 * field on every pause.
	 */
	private String defaultPercentageText() {
		return AppSettings.getSetCalculatorLastPercentage(String.valueOf(0));
	}

	private TextSpinnerAdapter<SimpleSpinnerItem> buildPresetAdapter() {
		final List<SimpleSpinnerItem> list = new ArrayList<>();
		for (int i = 0; i < presetWeights.length; i++) {
			// Each label is the preset rounded to two decimals and printed as a double, e.g. 5
			// becomes "5.0". The item id is the array index.
			double weight = MathUtils.roundToDecimalPlaces(presetWeights[i], 2);
			list.add(new SimpleSpinnerItem(i, String.valueOf(weight)));
		}

		final TextSpinnerAdapter<SimpleSpinnerItem> adapter;
		adapter = new TextSpinnerAdapter<SimpleSpinnerItem>(getContext(), list);
		adapter.setTextSize(14.0f);

		return adapter;
	}

	private double readPercent() {
		return IntParser.parseDouble(percentEdit.getText().toString());
	}

	private double readSelectedPercent() {
		SimpleSpinnerItem item = (SimpleSpinnerItem) percentSpinner.getSelectedItem();
		// With no selection the interval is 0, which makes updateResult fall back to two-decimal
		// rounding.
		return item != null ? IntParser.parseDouble(item.getName()) : 0;
	}

	private double readWeight() {
		return IntParser.parseDouble(weightEdit.getText().toString());
	}

	private void restoreSelection() {
		// Checkbox
		boolean isChecked = AppSettings.isSetCalculatorRoundingEnabled();
		applyPercentageMode(isChecked);

		// Spinner
		final String defaultInterval = String.valueOf(AppSettings.getDefaultWeightIncrement());
		// The saved interval defaults to the app's weight increment. If no preset matches, the
		// spinner keeps its current position.
		final String interval = AppSettings.getSetCalculatorRoundingInterval(defaultInterval);

		for (int i = 0; i < presetWeights.length; i++) {
			// Matching is by exact string, so a saved "2.5" matches only because
			// String.valueOf(2.5) produces the same text.
			if (String.valueOf(presetWeights[i]).equals(interval)) {
				percentSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Keeps the check box state, the text colours and the spinner's enabled state in step. Checked
	 * uses colorSecondary and enables the spinner; unchecked uses colorQuaternary and disables it.
	 * It then recomputes, because rounding depends on the box.
	 */
	private void applyPercentageMode(boolean isChecked) {
		final int textColor = isChecked
				? ThemeAttributes.resolveAttributeData(requireContext(), R.attr.colorSecondary)
				: ThemeAttributes.resolveAttributeData(requireContext(), R.attr.colorQuaternary);

		percentCheckBox.setChecked(isChecked);
		percentCheckBox.setTextColor(textColor);
		percentSpinner.setEnabled(isChecked);

		presetAdapter.setTextColor(textColor);
		// The adapter's views must be redrawn before the new text colour shows.
		presetAdapter.notifyDataSetChanged();

		updateResult();
	}

	private void openAddSetDialog() {
		// Uses resultWeight, so the new set starts from the result last shown.
		LogSetDialogFragment frag = LogSetDialogFragment.create(exercise, resultWeight);
		FragmentUtils.showDialogFragment(getFragmentManager(), frag, "set_calculator_add_set_dialog_fragment");
	}

	private void updateResult() {
		double percentInterval = readSelectedPercent();
		double percentWeight = readPercent();
		boolean calculate = percentCheckBox.isChecked();

		// Divides by 100 before multiplying, e.g. a weight of 200 at 80 percent gives 160.0.
		double result = readWeight() / 100 * percentWeight;
		// Rounding to the increment happens only when the box is checked and an increment is
		// selected. Otherwise the value is kept to two decimal places.
		if (calculate && percentInterval > 0) {
			result = MathUtils.roundToMultiple(result, percentInterval);
		} else {
			result = MathUtils.roundToDecimalPlaces(result, 2);
		}

		// Shown as the number, a space, then the unit's short name at 80% size in colorTertiary.
		SpannableStringBuilder text = new SpanBuilder()
				.appendWithSpans(String.valueOf(result))
				.appendWithSpans(" ")
				.appendWithSpans(
						exercise.getWeightUnit().shortString(requireContext()),
						new RelativeSizeSpan(0.8f),
						new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.colorTertiary))
				)
				.build();
		resultText.setText(text);
		// Stored together with the display, so openAddSetDialog uses the value the user sees.
		resultWeight = result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Dialog dialog = getDialog();
		// getDialog() is null when the fragment is not shown as a dialog, so the title and sizing
		// are skipped then.
		if (dialog != null) {
			dialog.setTitle(R.string.set_calculator_title);
			DialogSizer.forDialog(dialog).useMinWidth().applySize();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args != null) {
			exercise = args.getParcelable("exercise");
			targetWeight = args.getDouble("target_weight");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_fragment_set_calculator, container, false);
		resultText = ViewUtils.findView(view, R.id.result_text);

		// Weight
		weightEdit = ViewUtils.findView(view, R.id.weight_edit);
		// The text is set before the watcher is added. Otherwise updateResult would run while the
		// spinner, check box and other views are still unassigned.
		weightEdit.setText(String.valueOf(targetWeight));
		weightEdit.addTextChangedListener(textWatcher);

		// Percent
		percentEdit = ViewUtils.findView(view, R.id.percentage_edit);
		// Same order as the weight field: setText first, then the watcher, so updateResult does
		// not run too early.
		percentEdit.setText(defaultPercentageText());
		percentEdit.addTextChangedListener(textWatcher);

		// Percentage spinner
		presetAdapter = buildPresetAdapter();
		percentSpinner = ViewUtils.findView(view, R.id.interval_spinner);
		percentSpinner.setAdapter(presetAdapter);
		// Android also reports the initial selection to this listener after layout, which
		// recomputes the result and saves the interval again.
		percentSpinner.setOnItemSelectedListener(spinnerListener);

		// Percentage checkbox
		percentCheckBox = ViewUtils.findView(view, R.id.interval_check_box);
		// Set from settings before the click listener is attached; restoreSelection later applies
		// the same flag together with colours and the result.
		percentCheckBox.setChecked(AppSettings.isSetCalculatorRoundingEnabled());
		percentCheckBox.setOnClickListener(checkBoxListener);

		final String unit = exercise.getWeightUnit().shortString(requireContext());
		final CharSequence roundLabelText = requireContext().getString(R.string.set_calculator_interval_round_message, unit);
		TextView roundLabel = (TextView) view.findViewById(R.id.interval_label);
		roundLabel.setText(roundLabelText);

		// The weight stepper gets the exercise's weight increment or its default, and the
		// percentage stepper gets 2.5.
		NumberStepper.create(weightEdit,
				view.findViewById(R.id.button_plus),
				view.findViewById(R.id.button_minus),
				exercise.getWeightIncrementOrDefault()
		);
		NumberStepper.create(percentEdit,
				view.findViewById(R.id.button_plus_percent),
				view.findViewById(R.id.button_minus_percent),
				2.5
		);
		view.findViewById(R.id.button_personal_records).setOnClickListener(personalRecordsListener);
		view.findViewById(R.id.button_calculate).setOnClickListener(calculatorListener);
		view.findViewById(R.id.button_add).setOnClickListener(addSetListener);
		view.findViewById(R.id.button_close).setOnClickListener(closeListener);
		// Must run last, because applyPercentageMode calls updateResult, which reads every view
		// assigned above.
		restoreSelection();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Store the percentage in the settings
		AppSettings.setSetCalculatorLastPercentage(percentEdit.getText().toString());

		// Registration lasts only from onResume to onPause, so events posted while paused do not
		// reach this fragment.
		InstanceHolder.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		InstanceHolder.getInstance().register(this);
	}

	@Subscribe
	public void onPercentageSelected(PercentageSelectedEvent event) {
		// Setting the text fires the shared watcher, so the result recomputes with the new
		// percentage.
		percentEdit.setText(String.valueOf(event.getPercentage()));
	}

	@Subscribe
	public void onRecordWeightSelected(RecordWeightSelectedEvent event) {
		// Setting the text fires the shared watcher, so the result recomputes from the selected
		// record weight.
		weightEdit.setText(String.valueOf(event.getWeight()));
	}
}
