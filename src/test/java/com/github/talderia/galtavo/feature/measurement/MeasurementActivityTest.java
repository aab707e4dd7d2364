/*
 * Drives the measurements activity under Robolectric against a freshly reset database. The tests
 * cover the first-visit unit setup, adding, editing and deleting a record through its dialog,
 * state kept across a recreate, and filtering of the records list. Each test builds the activity
 * inside try-with-resources, so the controller is closed at the end. After every click that saves
 * or loads data, the test idles the main looper so posted results land before the assertions read
 * the database or the views. Where a test needs existing data, records are seeded straight through
 * the record DAO.
 */
package com.github.talderia.galtavo.feature.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.measurement.dialog.MeasurementRecordDialog;
import app.measure.MeasurementUnitDialog;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The measurements screen: first-run units, the log tab's records and the records tab's filter.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementActivityTest {

    private Context context;

    @Before
    public void setUp() {
        // The DAOs the tests build use this same application context as the activity.
        context = RuntimeEnvironment.getApplication();
        // Right after this reset the tests expect the default measurements and units and no
        // records, as the null latest-record checks show.
        DatabaseHelper.reset(context);
        // With Runnable::run as the executor, AsyncTask background work runs at once on the
        // calling thread. Its completion is still posted to the paused main looper, which is why
        // idle() follows each action.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every task queued on the main looper. The paused looper does not do this by itself, so
     * it is called after each action whose result arrives on the main thread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every position and selects each one whose unit id matches, with no break, so a later
     * duplicate would win. If no unit has the id, the selection is left as it was. Every item must
     * be a MeasurementUnit or the cast fails.
     */
    private static void selectUnit(Spinner spinner, long unitId) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((MeasurementUnit) spinner.getItemAtPosition(i)).getId() == unitId) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Builds an unsaved record for a measurement on the given date, always timed at eight in the
     * morning, for seeding through the record DAO.
     */
    private static MeasurementRecord record(long measurementId, String date, double value) {
        MeasurementRecord record = new MeasurementRecord();
        record.setMeasurementId(measurementId);
        record.setDate(date);
        record.setTime("08:00:00");
        record.setValue(value);
        return record;
    }

    @Test
    public void firstVisitAsksForUnitsAndAppliesThemToTheMeasurements() {
        // setup() takes the activity through create, start, resume and visible before the test
        // touches it.
        try (ActivityController<MeasurementActivity> controller = Robolectric.buildActivity(MeasurementActivity.class).setup()) {
            idle();
            // The first visit is expected to clear the first-visit flag once the activity is up.
            assertFalse(AppSettings.isMeasurementTrackerInitialLoad());
            FragmentManager fm = controller.get().getSupportFragmentManager();
            MeasurementUnitDialog dialog = (MeasurementUnitDialog) fm.findFragmentByTag("measurement_setup_dialog_fragment");
            View view = dialog.requireView();
            Spinner weightUnits = view.findViewById(R.id.spinner_units_from);
            // Metric is the default unit system, so kilograms come preselected
            assertEquals(2, ((MeasurementUnit) weightUnits.getSelectedItem()).getId());

            // The weight spinner moves from the preselected unit 2 to unit 3, and the second
            // spinner is set to unit 5, before saving.
            selectUnit(weightUnits, 3);
            selectUnit((Spinner) view.findViewById(R.id.spinner_units), 5);
            view.findViewById(R.id.edit_body_weight_save_button).performClick();
            idle();

            MeasurementDao dao = new MeasurementDao(context);
            // Measurement 1 takes the first spinner's unit 3 and measurement 6 the second
            // spinner's unit 5. Measurement 2 is expected on unit 6, which neither spinner was set
            // to.
            assertEquals(3, dao.getByIdWithUnit(1).getUnitId());
            assertEquals(5, dao.getByIdWithUnit(6).getUnitId());
            assertEquals(6, dao.getByIdWithUnit(2).getUnitId());
            // Saving is expected to dismiss the dialog, so no fragment holds its tag any more.
            assertNull(fm.findFragmentByTag("measurement_setup_dialog_fragment"));
        }
    }

    @Test
    public void recordIsAddedFromTheLogTabThenEditedAndDeleted() {
        // Clearing the first-visit flag before the activity starts skips the unit setup dialog
        // seen in the first test.
        AppSettings.setMeasurementTrackerInitialLoad(false);
        try (ActivityController<MeasurementActivity> controller = Robolectric.buildActivity(MeasurementActivity.class).setup()) {
            idle();
            FragmentManager fm = controller.get().getSupportFragmentManager();
            ListView log = controller.get().findViewById(R.id.measurement_log_list);
            // A click on row 0 opens the add dialog. The later checks read measurement 1, so that
            // row is expected to stand for it.
            log.performItemClick(null, 0, 0);
            idle();
            MeasurementRecordDialog add = (MeasurementRecordDialog) fm.findFragmentByTag("measurement_record_dialog_fragment");
            MeasurementRecordDao recordDao = new MeasurementRecordDao(context);

            // An empty value is refused
            add.requireView().findViewById(R.id.measurement_record_save).performClick();
            idle();
            // The refusal shows as the dialog staying attached and no record existing for
            // measurement 1.
            assertTrue(add.isAdded());
            assertNull(recordDao.getLatestRecord(1));

            ((EditText) add.requireView().findViewById(R.id.measurement_record_value)).setText("80.456");
            add.requireView().findViewById(R.id.measurement_record_save).performClick();
            idle();
            MeasurementRecord saved = recordDao.getLatestRecord(1);
            // The typed 80.456 is stored rounded to two places as 80.46, and the log row shows
            // that value followed by the unit's short label.
            assertEquals(80.46, saved.getValue(), 0.001);
            View row = log.getAdapter().getView(0, null, log);
            assertEquals("80.46 kgs", ((TextView) row.findViewById(R.id.measurement_value)).getText().toString());

            // A separate instance for the saved record's id, shown by hand under its own tag,
            // opens the same dialog in edit mode.
            MeasurementRecordDialog edit = MeasurementRecordDialog.newInstanceForRecord(saved.getId());
            edit.show(fm, "edit");
            idle();
            EditText value = edit.requireView().findViewById(R.id.measurement_record_value);
            // Edit mode loads the stored value, so the field starts at the rounded 80.46 rather
            // than the typed 80.456.
            assertEquals("80.46", value.getText().toString());
            value.setText("79");
            edit.requireView().findViewById(R.id.measurement_record_save).performClick();
            idle();
            // The edit is written back under the same record id.
            assertEquals(79, recordDao.findById(saved.getId()).getValue(), 0.001);

            MeasurementRecordDialog delete = MeasurementRecordDialog.newInstanceForRecord(saved.getId());
            delete.show(fm, "delete");
            idle();
            // Delete first asks for confirmation in an AlertDialog. Pressing its positive button
            // carries out the delete, after which the record is gone and the dialog is dismissed.
            delete.requireView().findViewById(R.id.measurement_record_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertNull(recordDao.getLatestRecord(1));
            assertFalse(delete.isAdded());
        }
    }

    @Test
    public void screenAndRecordDialogSurviveARotation() {
        // Same first-visit skip. The record for measurement 1 is seeded before launch so the
        // records list has it on the first load.
        AppSettings.setMeasurementTrackerInitialLoad(false);
        new MeasurementRecordDao(context).addRecord(record(1, "2024-03-04", 81));
        try (ActivityController<MeasurementActivity> controller = Robolectric.buildActivity(MeasurementActivity.class).setup()) {
            idle();
            // The edit dialog opens for record id 1, the id the single seeded record is expected
            // to get in the reset database.
            MeasurementRecordDialog.newInstanceForRecord(1).show(controller.get().getSupportFragmentManager(), "edit");
            idle();

            // recreate() destroys and rebuilds the activity as on a configuration change, and the
            // fragment manager restores the dialog under its tag "edit".
            controller.recreate();
            idle();
            ListView list = controller.get().findViewById(R.id.list_view);
            // The records list carries header or footer views, so its adapter is a
            // HeaderViewListAdapter. The count comes from the wrapped adapter: one, the seeded
            // record.
            assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
            MeasurementRecordDialog edit = (MeasurementRecordDialog) controller.get().getSupportFragmentManager().findFragmentByTag("edit");
            // The restored dialog reloads the record and shows 81 without decimals.
            assertEquals("81", ((EditText) edit.requireView().findViewById(R.id.measurement_record_value)).getText().toString());
        }
    }

    @Test
    public void recordsTabFiltersByTheChosenMeasurement() {
        // Two records for measurement 1 and one for measurement 2 give three rows in the
        // unfiltered list.
        AppSettings.setMeasurementTrackerInitialLoad(false);
        MeasurementRecordDao recordDao = new MeasurementRecordDao(context);
        recordDao.addRecord(record(1, "2024-03-04", 81));
        recordDao.addRecord(record(1, "2024-03-05", 80));
        recordDao.addRecord(record(2, "2024-03-05", 18));
        try (ActivityController<MeasurementActivity> controller = Robolectric.buildActivity(MeasurementActivity.class).setup()) {
            idle();
            ListView list = controller.get().findViewById(R.id.list_view);
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
            assertEquals(3, adapter.getWrappedAdapter().getCount());

            Spinner spinner = controller.get().findViewById(R.id.measurement_spinner);
            // Entry 0 is "all", then the enabled measurements in order: Bodyweight, Body Fat
            spinner.setSelection(2);
            // The listener is also called directly with position 2, so the filter runs without
            // relying on the spinner to dispatch its selection callback.
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
            idle();
            // The adapter is read again after filtering in case the list was given a new one. Only
            // measurement 2's record, value 18, remains, and the empty view stays hidden because
            // the list is not empty.
            adapter = (HeaderViewListAdapter) list.getAdapter();
            assertEquals(1, adapter.getWrappedAdapter().getCount());
            assertEquals(18, ((MeasurementRecord) adapter.getWrappedAdapter().getItem(0)).getValue(), 0.001);
            assertEquals(View.GONE, controller.get().findViewById(R.id.empty_view).getVisibility());
        }
    }
}
