/*
 * Shows a dialog that adds a value to a measurement, or edits or deletes an existing measurement
 * record, depending on which id its arguments carry. onCreate loads the measurement, and the
 * record when editing, before onCreateView binds views, fills fields and wires buttons, so every
 * view step can read measurement. Date and time live in one Calendar that the pickers change and
 * that is formatted both for the labels and for the stored strings. Each button and picker reaches
 * a private handler through a small listener class and a static dispatch method. Successful saves
 * and deletes post a MeasurementRecordUpdatedEvent through InstanceHolder and then dismiss.
 */
package app.measurement.dialog;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.event.BaseItemUpdatedEvent;
import com.github.talderia.galtavo.model.event.MeasurementRecordUpdatedEvent;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.DateTimeUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.StringUtils;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.InstanceHolder;

import java.util.Calendar;

public class MeasurementRecordDialog extends androidx.fragment.app.DialogFragment {

	/**
	 * Argument keys; a dialog gets exactly one of them, and Bundle.getLong reads the absent one as
	 * 0.
	 */
	private static final String SI_MEASUREMENT_ID = "measurement_id";
	private static final String SI_MEASUREMENT_RECORD_ID = "measurement_record_id";

	private Measurement measurement;
	/**
	 * Null for a new record and set only when opened by record id; isEditing checks exactly this.
	 */
	private MeasurementRecord measurementRecord;

	/**
	 * Starts at the moment the dialog object is made, so a new record defaults to now;
	 * populateFields replaces it when editing, and the pickers change its fields in place.
	 */
	private Calendar calendar = Calendar.getInstance();
	private EditText valueInput;
	private EditText commentInput;
	private TextView dateView;
	private TextView timeView;
	private TextView unitLabel;

	// Entry points used by the listener classes
	public static void dispatchSaveClick(MeasurementRecordDialog dialog, View view) {
		dialog.onSaveClick(view);
	}

	public static void dispatchDeleteConfirm(MeasurementRecordDialog dialog, DialogInterface dialogInterface, int which) {
		dialog.onDeleteConfirmed(dialogInterface, which);
	}

	public static void dispatchCancelClick(MeasurementRecordDialog dialog, View view) {
		dialog.onCancelClick(view);
	}

	public static void dispatchTimeSet(MeasurementRecordDialog dialog, TimePicker view, int hourOfDay, int minute) {
		dialog.updateTime(view, hourOfDay, minute);
	}

	public static void dispatchCancel(MeasurementRecordDialog dialog) {
		dialog.onCancelRequested();
	}

	public static void dispatchDeleteClick(MeasurementRecordDialog dialog, View view) {
		dialog.onDeleteClick(view);
	}

	public static void dispatchDiscardConfirm(MeasurementRecordDialog dialog, DialogInterface dialogInterface, int which) {
		dialog.onDiscardConfirmed(dialogInterface, which);
	}

	public static void dispatchDateSet(MeasurementRecordDialog dialog, DatePicker view, int year, int month, int day) {
		dialog.updateDate(view, year, month, day);
	}

	/**
	 * Opens the dialog to add a record to this measurement; the id must be above 0, or
	 * loadMeasurementData takes the record branch instead.
	 */
	public static MeasurementRecordDialog newInstanceForMeasurement(long measurementId) {
		MeasurementRecordDialog dialog = new MeasurementRecordDialog();

		Bundle arguments = new Bundle();
		arguments.putLong(SI_MEASUREMENT_ID, measurementId);
		dialog.setArguments(arguments);
		return dialog;
	}

	/**
	 * Opens the dialog on an existing record; the measurement id argument stays absent, reads as 0
	 * and sends loadMeasurementData to its record lookup.
	 */
	public static MeasurementRecordDialog newInstanceForRecord(long measurementRecordId) {
		MeasurementRecordDialog dialog = new MeasurementRecordDialog();

		Bundle arguments = new Bundle();
		arguments.putLong(SI_MEASUREMENT_RECORD_ID, measurementRecordId);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_measurement_record, container, false);

		bindViews(view);
		bindButtons(view);

		populateFields();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loading here, ahead of onCreateView and onActivityCreated, gives both the measurement
		// they read for the unit label, the hint and the title.
		loadMeasurementData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();
		// getDialog returns null when the fragment is not shown as a dialog, and then no title,
		// dismiss hook or keyboard is set.
		if (dialog != null) {
			dialog.setTitle(measurement.getName());
			// A dismiss then runs through dispatchCancel into closeOrConfirm, the same path as the
			// cancel button.
			DialogUtils.setDismissListener(dialog, new DialogDismissListener(this));
			DialogUtils.showKeyboardFor(dialog, valueInput);
		}
	}

	private void loadMeasurementData() {
		BaseBundle arguments = FragmentUtils.requireArguments(this);

		MeasurementDao dao = new MeasurementDao(getActivity());
		MeasurementRecordDao recordDao = new MeasurementRecordDao(getActivity());

		long measurementId = arguments.getLong(SI_MEASUREMENT_ID);
		long measurementRecordId = arguments.getLong(SI_MEASUREMENT_RECORD_ID);
		// For example newInstanceForRecord(7) leaves measurementId at 0, so record 7 is read and
		// its measurement id loads the measurement; any id above 0 means a new record.
		if (measurementId > 0) {
			measurement = dao.getByIdWithUnit(measurementId);
		} else {
			measurementRecord = recordDao.findById(measurementRecordId);
			measurement = dao.getByIdWithUnit(measurementRecord.getMeasurementId());
		}
	}

	private void bindButtons(View view) {
		ViewUtils.findView(view, R.id.measurement_record_cancel).setOnClickListener(new CancelClickListener(this));
		ViewUtils.findView(view, R.id.measurement_record_save).setOnClickListener(new SaveClickListener(this));

		View deleteButton = ViewUtils.findView(view, R.id.measurement_record_delete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		// Delete is shown only when editing, which keeps deleteRecord from running with a null
		// measurementRecord.
		deleteButton.setVisibility(isEditing() ? View.VISIBLE : View.GONE);
	}

	private void populateFields() {
		if (isEditing()) {
			// Joined with a space, the stored date and time match this pattern, the same two
			// formats getDateText and getTimeText write.
			String datetimeString = measurementRecord.getDate() + " " + measurementRecord.getTime();
			calendar = DateUtils.parseDate(datetimeString, "yyyy-MM-dd HH:mm:ss");

			valueInput.setText(measurementRecord.getValueRoundedString());
			commentInput.setText(measurementRecord.getComment());
		} else {
			// Use the value of the latest record as a hint
			MeasurementRecordDao recordDao = new MeasurementRecordDao(getActivity());
			MeasurementRecord latestMeasurementRecord = recordDao.getLatestRecord(measurement.getId());

			// The hint is skipped when there is no earlier record or the returned one has no
			// positive id.
			if (latestMeasurementRecord != null && latestMeasurementRecord.getId() > 0) {
				valueInput.setHint(String.valueOf(latestMeasurementRecord.getValueRounded()));
			}
		}

		updateDateLabels();
	}

	private void bindViews(View view) {
		valueInput = ViewUtils.findView(view, R.id.measurement_record_value);

		unitLabel = ViewUtils.findView(view, R.id.measurement_record_unit);
		unitLabel.setText(measurement.getUnitShortName());
		// The unit label is hidden when the unit short name is null or empty.
		unitLabel.setVisibility(TextUtils.isEmpty(measurement.getUnitShortName()) ? View.GONE : View.VISIBLE);

		dateView = ViewUtils.findView(view, R.id.measurement_record_date);
		dateView.setOnClickListener(dateClickListener);

		timeView = ViewUtils.findView(view, R.id.measurement_record_time);
		timeView.setOnClickListener(timeClickListener);

		commentInput = ViewUtils.findView(view, R.id.measurement_record_comment);
	}

	private boolean isEditing() {
		return measurementRecord != null;
	}

	private void onCancelClick(View view) {
		closeOrConfirm();
	}

	private void onCancelRequested() {
		closeOrConfirm();
	}

	/**
	 * Shared by the cancel button and the dismiss hook: with unsaved changes it asks first,
	 * otherwise it closes at once.
	 */
	private void closeOrConfirm() {
		if (hasUnsavedChanges()) {
			showDiscardDialog();
		} else {
			dismiss();
		}
	}

	private void onDeleteClick(View view) {
		showDeleteConfirmDialog();
	}

	private void onDeleteConfirmed(DialogInterface dialog, int which) {
		deleteRecord();
	}

	private void deleteRecord() {
		MeasurementRecordDao measurementRecordDao = new MeasurementRecordDao(getActivity());
		// Toast, event and dismiss happen only when deleteById reports success; otherwise the
		// dialog stays open.
		if (measurementRecordDao.deleteById(measurementRecord.getId())) {
			String successMessage = getString(R.string.measurement_record_delete_success, measurement.getName());
			ToastUtils.showToast(getActivity(), successMessage);

			InstanceHolder.getInstance().post(new MeasurementRecordUpdatedEvent(measurementRecord, BaseItemUpdatedEvent.Type.DELETE));
			dismiss();
		}
	}

	private void onSaveClick(View view) {
		saveRecord();
	}

	private void onDiscardConfirmed(DialogInterface dialog, int which) {
		dismiss();
	}

	private void saveRecord() {
		double value = getValue();
		// The check runs on the value after getValue has rounded it, so input that ends at 0 or
		// below is refused with a toast and an animation on the value field, and nothing is
		// written.
		if (value <= 0) {
			ToastUtils.showToast(getActivity(), R.string.measurement_record_missing_value);
			ViewUtils.startViewAnimation(valueInput);
			return;
		}

		String date = getDateText();
		String time = getTimeText();
		String comment = getComment();

		MeasurementRecordDao dao = new MeasurementRecordDao(getActivity());

		// A fresh object is built on both paths; this local hides the field, so the loaded
		// record's id has to be read through this.measurementRecord.
		MeasurementRecord measurementRecord = new MeasurementRecord();
		measurementRecord.setMeasurementId(measurement.getId());
		measurementRecord.setValue(value);
		measurementRecord.setDate(date);
		measurementRecord.setTime(time);
		measurementRecord.setComment(comment);

		if (isEditing()) {
			// The new object takes the loaded record's id before updateRecord, and the event then
			// carries this new object, not the one loaded in loadMeasurementData.
			measurementRecord.setId(this.measurementRecord.getId());
			if (dao.updateRecord(measurementRecord).isSuccess()) {
				String successMessage = getString(R.string.measurement_record_update_success, measurement.getName());
				ToastUtils.showToast(getActivity(), successMessage);

				InstanceHolder.getInstance().post(new MeasurementRecordUpdatedEvent(measurementRecord, BaseItemUpdatedEvent.Type.UPDATE));
				dismiss();
			}
		} else {
			// If either DAO call fails, the dialog stays open with no message.
			if (dao.addRecord(measurementRecord).isSuccess()) {
				String successMessage = getString(R.string.measurement_record_add_success, measurement.getName());
				ToastUtils.showToast(getActivity(), successMessage);

				InstanceHolder.getInstance().post(new MeasurementRecordUpdatedEvent(measurementRecord, BaseItemUpdatedEvent.Type.INSERT));
				dismiss();
			}
		}
	}

	private void showDeleteConfirmDialog() {
		AlertDialog.Builder logoutDialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.measurement_record_delete_title)
				.setMessage(R.string.measurement_record_confirm_delete)
				.setPositiveButton(R.string.record_delete_button, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.cancel, null);
		logoutDialog.create().show();
	}

	private View.OnClickListener dateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes
			// through unchanged.
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			new DatePickerDialog(requireActivity(), dateSetListener, year, month, day).show();
		}
	};

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerListener(this);

	/**
	 * Only year, month and day change; hour, minute and second keep their values.
	 */
	private void updateDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		updateDateLabels();
	}

	private View.OnClickListener timeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);

			TimePickerDialog timePickerDialog = new TimePickerDialog(
					getActivity(),
					timeSetListener,
					hour,
					minute,
					DateTimeUtils.is24HourFormat(requireContext()));
			timePickerDialog.show();
		}
	};

	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerListener(this);

	/**
	 * Seconds are not reset, so a new record keeps the seconds of when the dialog was created and
	 * an edited record keeps its stored seconds.
	 */
	private void updateTime(TimePicker view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);

		updateDateLabels();
	}

	private void updateDateLabels() {
		// The year is added only when it differs from the current year, so a record from an
		// earlier year shows it after the month and day.
		String dateFormat = Calendar.getInstance().get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
				? "EEEE, MMMM d" + " yyyy"
				: "EEEE, MMMM d";
		String dateFormatted = DateUtils.formatCalendar(calendar, dateFormat);
		String timeFormatted = DateUtils.formatTime(requireContext(), calendar);

		dateView.setText(dateFormatted);
		timeView.setText(timeFormatted);
	}

	private void showDiscardDialog() {
		AlertDialog.Builder logoutDialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.discard_changes_title)
				.setMessage(R.string.discard_changes_message)
				.setPositiveButton(R.string.keep_editing, null)
				.setNegativeButton(R.string.discard_changes_discard_button, new DiscardConfirmListener(this));
		logoutDialog.create().show();
	}

	private boolean hasUnsavedChanges() {
		// Only the trimmed value text and comment are compared, so changes made only in the date
		// or time pickers leave this false.
		String originalValue = this.measurementRecord != null
				? this.measurementRecord.getValueRoundedString()
				: null;
		String value = getValueText();

		String originalComment = this.measurementRecord != null
				? this.measurementRecord.getComment()
				: null;
		String comment = getComment();

		return StringUtils.notEquals(originalValue, value)
				|| StringUtils.notEquals(originalComment, comment);
	}

	private double getValue() {
		String value = getValueText();
		double decimal = IntParser.parseValue(value);
		return MathUtils.roundToTwoDecimals(decimal);
	}

	private String getValueText() {
		return valueInput.getText().toString().trim();
	}

	private String getComment() {
		return commentInput.getText().toString().trim();
	}

	private String getDateText() {
		// With getTimeText this writes the yyyy-MM-dd and HH:mm:ss forms that populateFields
		// parses back when editing.
		return DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
	}

	private String getTimeText() {
		return DateUtils.formatCalendar(calendar, "HH:mm:ss");
	}
}
