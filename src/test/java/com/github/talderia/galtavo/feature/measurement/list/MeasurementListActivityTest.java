/*
 * Drives the measurement list activity under Robolectric. The tests cover adding, editing,
 * deleting and archiving measurements, converting records on a unit change, managing custom units
 * from the editor, and enabling and drag-reordering rows. setUp resets the database, turns off the
 * first-visit flag and launches one activity per test. The fields keep that activity's fragment
 * manager and two DAOs, so each test can open dialogs and check the database directly. The click,
 * confirm and openEditor helpers each idle the main looper after acting, so results posted back
 * from AsyncTask work are in place before the next step; type only sets text and never idles.
 */
package com.github.talderia.galtavo.feature.measurement.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.db.MeasurementUnitDao;
import app.measurement.dialog2.ConvertMeasurementDialog;
import app.measurement.dialog2.EditMeasurementUnitDialog;
import app.measurement.ui.MeasurementEditFragment;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementGoalType;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.AppSettings;

import dialog.MeasurementUnitListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing measurements: add, edit, archive and delete one, change its unit, manage custom units,
 * enable and reorder them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementListActivityTest {

    private Context context;
    private ActivityController<MeasurementListActivity> controller;
    private FragmentManager fm;
    private MeasurementDao dao;
    private MeasurementRecordDao recordDao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The counts below rest on the default set after this reset: sixteen rows after adding one
        // measurement, fifteen after deleting it again.
        DatabaseHelper.reset(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set before the activity is built, so the list screen's first-visit handling is skipped.
        AppSettings.setMeasurementListInitialLoad(false);
        // One activity per test, closed again in tearDown.
        controller = Robolectric.buildActivity(MeasurementListActivity.class).setup();
        idle();
        fm = controller.get().getSupportFragmentManager();
        dao = new MeasurementDao(context);
        recordDao = new MeasurementRecordDao(context);
    }

    @After
    public void tearDown() {
        controller.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view with the given id inside the fragment's view and idles, so a save or delete
     * started by the click has finished before the caller asserts.
     */
    private static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text only; the caller then clicks save, which is where the idle happens.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    /**
     * Presses the positive button of the most recent AlertDialog, the confirmation step for
     * delete, archive and unit removal, then idles so the confirmed action completes.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Shows a fresh editor for an existing measurement under the tag "editor" and idles so its
     * view and data are loaded before use.
     */
    private MeasurementEditFragment openEditor(long measurementId) {
        MeasurementEditFragment editor = MeasurementEditFragment.newInstanceForMeasurement(measurementId);
        editor.show(fm, "editor");
        idle();
        return editor;
    }

    /**
     * Selects each position whose unit id matches, with no break; when nothing matches, the
     * spinner keeps its current selection.
     */
    private static void selectUnit(Spinner spinner, long unitId) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((MeasurementUnit) spinner.getItemAtPosition(i)).getId() == unitId) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Seeds one record for the measurement on a fixed date and time straight through the DAO,
     * bypassing the screen.
     */
    private void addRecord(long measurementId, double value) {
        MeasurementRecord record = new MeasurementRecord();
        record.setMeasurementId(measurementId);
        record.setDate("2024-03-05");
        record.setTime("08:00:00");
        record.setValue(value);
        recordDao.addRecord(record);
    }

    @Test
    public void measurementIsAddedEditedDeletedAndADefaultOneArchived() {
        // The overflow menu's add item opens an empty editor under the shared add/edit tag.
        shadowOf(controller.get()).clickMenuItem(R.id.measurement_list_overflow_add);
        idle();
        MeasurementEditFragment add = (MeasurementEditFragment) fm.findFragmentByTag("measurement_add_edit_dialog_fragment");
        // Saves first with the name still empty and then with "waist"; both attempts must leave
        // the editor open.
        click(add, R.id.measurement_save_button);
        type(add, R.id.measurement_name, "waist");
        click(add, R.id.measurement_save_button);
        // Neither an empty nor a taken name is saved
        assertTrue(add.isAdded());
        type(add, R.id.measurement_name, "Wrist");
        click(add, R.id.measurement_save_button);
        // A new, free name saves and closes the editor.
        assertFalse(add.isAdded());
        // The new measurement comes first in getAllWithUnits, marked both custom and enabled.
        Measurement wrist = dao.getAllWithUnits().get(0);
        assertEquals("Wrist", wrist.getName());
        assertTrue(wrist.isCustom() && wrist.isEnabled());
        DragSortListView list = controller.get().findViewById(R.id.measurements_list);
        // Fifteen default measurements plus the new one give sixteen rows in the input adapter.
        assertEquals(16, list.getInputAdapter().getCount());

        // ListView position 1 is the first measurement, Wrist, because position 0 is the header
        // row.
        list.performItemClick(null, 1, 0);
        idle();
        MeasurementEditFragment edit = (MeasurementEditFragment) fm.findFragmentByTag("measurement_add_edit_dialog_fragment");
        ((Spinner) edit.requireView().findViewById(R.id.measurement_goal_type_spinner))
                .setSelection(MeasurementGoalType.Specific.ordinal());
        // Choosing the Specific goal type without a goal value is refused and the editor stays
        // open. Once 17.5 is entered, both the goal type id and the value are stored.
        click(edit, R.id.measurement_save_button);
        assertTrue(edit.isAdded());
        type(edit, R.id.measurement_goal_value, "17.5");
        click(edit, R.id.measurement_save_button);
        assertEquals(MeasurementGoalType.Specific.getId(), dao.getByIdWithUnit(wrist.getId()).getGoalType());
        assertEquals(17.5, dao.getByIdWithUnit(wrist.getId()).getGoalValue(), 0.001);

        // Wrist gets a record first, so the delete is shown to remove the measurement's records as
        // well.
        addRecord(wrist.getId(), 17);
        click(openEditor(wrist.getId()), R.id.measurement_delete_button);
        confirm();
        // Deleting Wrist leaves fifteen measurements.
        assertEquals(15, dao.getAllWithUnits().size());
        assertNull(recordDao.getLatestRecord(wrist.getId()));

        // Bodyweight, id 1, is a default measurement. Its editor hides the delete button and
        // offers archive instead, which after confirmation removes its records but keeps the
        // measurement row.
        addRecord(1, 80);
        MeasurementEditFragment bodyweight = openEditor(1);
        assertEquals(View.GONE, bodyweight.requireView().findViewById(R.id.measurement_delete_button).getVisibility());
        click(bodyweight, R.id.measurement_archive_button);
        confirm();
        assertNull(recordDao.getLatestRecord(1));
        assertNotNull(dao.getByIdWithUnit(1));
    }

    @Test
    public void unitChangeConvertsTheRecordsOrKeepsTheirNumbers() {
        // A record of 100 on measurement 1 is the value the unit change must convert or keep.
        addRecord(1, 100);
        MeasurementEditFragment edit = openEditor(1);
        selectUnit((Spinner) edit.requireView().findViewById(R.id.measurement_unit_spinner), 3);
        // Saving with a different unit opens the convert dialog in the editor's child fragment
        // manager instead of saving straight away.
        click(edit, R.id.measurement_save_button);
        ConvertMeasurementDialog convert = (ConvertMeasurementDialog)
                edit.getChildFragmentManager().findFragmentByTag("measurement_unit_add_edit_dialog_fragment");
        // Pressing OK before choosing between converting and only changing the unit is refused, so
        // the dialog stays attached.
        click(convert, R.id.ok_button);
        assertTrue(convert.isAdded());
        // Converting moves the measurement to unit 3 and rescales the stored value, so 100 becomes
        // about 220.46.
        click(convert, R.id.convert_values);
        click(convert, R.id.ok_button);
        assertEquals(3, dao.getByIdWithUnit(1).getUnitId());
        assertEquals(220.46, recordDao.getLatestRecord(1).getValue(), 0.01);

        // Going back to unit 2 with change_unit only swaps the unit, and the stored 220.46 is left
        // as it was.
        edit = openEditor(1);
        selectUnit((Spinner) edit.requireView().findViewById(R.id.measurement_unit_spinner), 2);
        click(edit, R.id.measurement_save_button);
        convert = (ConvertMeasurementDialog)
                edit.getChildFragmentManager().findFragmentByTag("measurement_unit_add_edit_dialog_fragment");
        click(convert, R.id.change_unit);
        click(convert, R.id.ok_button);
        assertEquals(2, dao.getByIdWithUnit(1).getUnitId());
        assertEquals(220.46, recordDao.getLatestRecord(1).getValue(), 0.01);
    }

    @Test
    public void customUnitIsAddedEditedPickedAndDeletedUnlessInUse() {
        // newInstance() opens an editor for a new measurement. It is never saved, so no
        // measurement ends up using the unit created here.
        MeasurementEditFragment edit = MeasurementEditFragment.newInstance();
        edit.show(fm, "editor");
        idle();
        // The unit list opens as its own dialog on the activity's fragment manager, while its add
        // and edit dialogs live in the list's child fragment manager.
        click(edit, R.id.measurement_unit_list_button);
        MeasurementUnitListDialog units = (MeasurementUnitListDialog) fm.findFragmentByTag("measurement_unit_list_dialog_fragment");
        ListView unitList = units.requireView().findViewById(R.id.measurement_unit_list);
        // The blank unit is left out of the list
        assertEquals(5, unitList.getAdapter().getCount());

        // Adding opens an empty unit dialog, and saving it with no names is refused.
        click(units, R.id.measurement_unit_add_button);
        EditMeasurementUnitDialog add = (EditMeasurementUnitDialog)
                units.getChildFragmentManager().findFragmentByTag("measurement_unit_add_edit_dialog_fragment");
        click(add, R.id.save_button);
        assertTrue(add.isAdded());
        type(add, R.id.long_name_input, "Millimetres");
        type(add, R.id.short_name_input, "mm");
        click(add, R.id.save_button);
        // The new unit appears as a sixth row, and the editor's unit spinner switches to it.
        assertEquals(6, unitList.getAdapter().getCount());
        MeasurementUnit mm = (MeasurementUnit) unitList.getAdapter().getItem(5);
        Spinner unitSpinner = edit.requireView().findViewById(R.id.measurement_unit_spinner);
        assertEquals(mm.getId(), ((MeasurementUnit) unitSpinner.getSelectedItem()).getId());

        // Each row's edit button reopens the same dialog for that unit. Here only the short name
        // changes, and that change is written back.
        unitList.getAdapter().getView(5, null, unitList).findViewById(R.id.measurement_unit_edit_button).performClick();
        idle();
        EditMeasurementUnitDialog rename = (EditMeasurementUnitDialog)
                units.getChildFragmentManager().findFragmentByTag("measurement_unit_add_edit_dialog_fragment");
        type(rename, R.id.short_name_input, "MM");
        click(rename, R.id.save_button);
        MeasurementUnitDao unitDao = new MeasurementUnitDao(context);
        assertEquals("MM", unitDao.getById(mm.getId()).getShortName());

        // Unit 2 is used by Bodyweight, so the usage row on its dialog only shows a toast naming
        // that measurement, and the unit stays.
        EditMeasurementUnitDialog kilograms = EditMeasurementUnitDialog.newInstanceForUnit(2);
        kilograms.show(fm, "kilograms");
        idle();
        click(kilograms, R.id.unit_usage_row);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Bodyweight"));
        assertNotNull(unitDao.getById(2));

        // The unit just added is used by nothing, so its usage row asks for confirmation and then
        // deletes it.
        EditMeasurementUnitDialog delete = EditMeasurementUnitDialog.newInstanceForUnit(mm.getId());
        delete.show(fm, "delete");
        idle();
        click(delete, R.id.unit_usage_row);
        confirm();
        // Six units remain in the database: the five listed ones plus the blank unit the list
        // leaves out. The list drops back to five rows.
        assertEquals(6, unitDao.getAll().size());
        assertEquals(5, unitList.getAdapter().getCount());

        // Picking row 0 closes the list and sets the editor's spinner to that row's unit, id 2.
        unitList.performItemClick(null, 0, 0);
        idle();
        assertFalse(units.isAdded());
        assertEquals(2, ((MeasurementUnit) unitSpinner.getSelectedItem()).getId());
    }

    @Test
    public void measurementIsEnabledAndDraggedToTheTop() {
        DragSortListView list = controller.get().findViewById(R.id.measurements_list);
        // The input adapter has no header offset, so its position 2 is the third measurement, id
        // 3, which starts disabled.
        CheckBox neck = list.getInputAdapter().getView(2, null, list).findViewById(R.id.enabled_cb);
        assertFalse(neck.isChecked());
        // Ticking the box writes the enabled state at once, with no idle needed before the check.
        neck.performClick();
        assertTrue(dao.getByIdWithUnit(3).isEnabled());

        // A fixed 320 by 470 measure and layout give the list child views, which the long press
        // and the drag need.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        // Body Fat sits below the header and Bodyweight; a long press lifts it, releasing above the
        // first row drops it first.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        // In ListView positions the header is 0, Bodyweight 1 and Body Fat 2. Releasing at y -1,
        // just above the first row, drops the lifted Body Fat at the top.
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -1, 0));
        // The new order is stored, with Body Fat, id 2, first and Bodyweight, id 1, second.
        assertEquals(2, dao.getAllWithUnits().get(0).getId());
        assertEquals(1, dao.getAllWithUnits().get(1).getId());

        // Unticking Bodyweight afterwards writes the whole row, and must keep the dragged order.
        list.getInputAdapter().getView(1, null, list).findViewById(R.id.enabled_cb).performClick();
        // After the drag, input position 1 is Bodyweight. Unticking it disables id 1 while Body
        // Fat stays first.
        assertFalse(dao.getByIdWithUnit(1).isEnabled());
        assertEquals(2, dao.getAllWithUnits().get(0).getId());
    }
}
