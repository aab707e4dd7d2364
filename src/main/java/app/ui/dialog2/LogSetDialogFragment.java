/*
 * Dialog for logging one set of an exercise. The create method packs the exercise and a starting
 * weight into the fragment arguments, and onCreate reads them back. onCreateView binds an empty
 * TrainingLog edit view and wires the save and cancel buttons, and onViewCreated pre-fills weight
 * and reps. Saving validates the entered fields, stores a new log dated today, remembers the reps
 * for next time and closes the dialog.
 */
package app.ui.dialog2;

import app.db.TrainingLogDao;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogEditView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.AppSettings;

public class LogSetDialogFragment extends DialogFragment {

	private Exercise exercise;
	private double weight;

	private TrainingLogEditView editView;
	private View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View v) {
			saveLog();
		}
	};
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Arguments go in a Bundle so that a re-created fragment gets the same exercise and weight
	 * back in onCreate.
	 */
	public static LogSetDialogFragment create(Exercise exercise, double weight) {
		LogSetDialogFragment frag = new LogSetDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("exercise", exercise);
		args.putDouble("weight", weight);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set the title
		final Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setTitle(R.string.log_new_set);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args != null) {
			exercise = args.getParcelable("exercise");
			weight = args.getDouble("weight");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_fragment_log_set, container, false);

		editView = ViewUtils.findView(view, R.id.training_log_edit_view);
		// Relies on exercise having been read in onCreate, which runs before onCreateView.
		editView.bind(new TrainingLog(), exercise);

		view.findViewById(R.id.button_save).setOnClickListener(saveListener);
		view.findViewById(R.id.button_cancel).setOnClickListener(cancelListener);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Pre-filling happens only on first creation. After a state restore, the edit texts keep
		// what the user typed.
		if (savedInstanceState == null) {
			if (exercise.getExerciseType().has(ExerciseField.WEIGHT)) {
				editView.getWeightEditText().setText(String.valueOf(weight));
			}
			if (exercise.getExerciseType().has(ExerciseField.REPS)) {
				// Reps default to the value stored by the last successful save in saveLog.
				final int reps = AppSettings.getSetCalculatorLastReps();
				editView.getRepsEditText().setText(String.valueOf(reps));
			}
		}
	}

	private void saveLog() {
		final TrainingLogFieldValues fieldValues = editView.getCurrentFieldValues();
		// Incomplete required fields stop the save with a toast and leave the dialog open.
		if (!fieldValues.isValid()) {
			ToastUtils.showToast(getContext(), R.string.log_complete_required_fields);
			return;
		}

		TrainingLogDao db = new TrainingLogDao(getContext());
		TrainingLog trainingLog = new TrainingLog(exercise.getId(), exercise.getExerciseTypeId(), App.getCurrentDate());
		fieldValues.populate(trainingLog);

		// If the save fails, nothing is shown and the dialog stays open. Reps are remembered only
		// after a successful save, and only for exercises that record reps.
		if (db.saveLog(trainingLog).isSuccess()) {
			if (exercise.getExerciseType().has(ExerciseField.REPS)) {
				AppSettings.setSetCalculatorLastReps(fieldValues.getReps());
			}
			ToastUtils.showToast(getContext(), R.string.log_save_success);
			dismiss();
		}
	}

}
