/*
 * Tests the settings screen's CSV export under Robolectric, with AsyncTasks run inline against a
 * reset database seeded with one set, one comment and one measurement. Setup opens the export form
 * through the export preference's click listener, and each test clicks the form's controls by id.
 * The workout export is checked in the file it writes before sharing; the measurement export is
 * checked in the bytes written to a document URI that the test supplies.
 */
package export;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.RadioGroup;

import app.db.CommentDao;
import app.db.ExerciseDao;
import app.db.MeasurementRecordDao;
import app.db.TrainingLogDao;
import app.ralrelor.SettingsFragment;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.settings.SettingsActivity;
import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.TrainingLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Export to CSV from the settings screen: the workout log shared as a file, and the measurements
 * saved to a document the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    private Context context;
    private SettingsActivity activity;
    private View form;

    @Before
    public void openExport() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Exercise id 37 from the seeded database; its name is looked up later rather than written
        // into the expected row.
        TrainingLog log = new TrainingLog(37, 0, "2024-03-05");
        log.setMetricWeight(60);
        log.setReps(8);
        new TrainingLogDao(context).saveLog(log);
        // The comment holds quotes and a newline so that the CSV escaping can be observed.
        new CommentDao(context).insertComment(new Comment("2024-03-05", 1, log.getId(), "Felt \"easy\",\nmore next time"));
        MeasurementRecord record = new MeasurementRecord();
        record.setMeasurementId(1);
        record.setDate("2024-03-06");
        record.setTime("08:00");
        record.setValue(80.5);
        new MeasurementRecordDao(context).addRecord(record);

        activity = Robolectric.setupActivity(SettingsActivity.class);
        // The settings fragment sits in the platform FragmentManager, while the export form is in
        // the support manager, hence the two lookups.
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("settings_fragment");
        Preference export = settings.findPreference("export");
        export.getOnPreferenceClickListener().onPreferenceClick(export);
        idle();
        form = activity.getSupportFragmentManager().findFragmentByTag("export_fragment").getView();
    }

    @Test
    public void sharedWorkoutExportHasOneRowPerSetAndEscapedComments() throws Exception {
        // After these two clicks a chooser wrapping an ACTION_SEND intent has been started.
        click(R.id.settings_global_units);
        click(R.id.lb_plate_value_text);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File[] files = new File(context.getFilesDir(), "GaltaVo").listFiles();
        // Assumes the reset state leaves a single export file in this directory.
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals("Date,Exercise,Category,Weight,Weight Unit,Reps,Distance,Distance Unit,Time,Comment", lines.get(0));
        String exercise = new ExerciseDao(context).getById(37).getName();
        assertEquals(2, lines.size());
        // "2024-03-05," is 11 characters, so 12 plus the name's length also covers the comma after
        // the name.
        assertEquals("2024-03-05," + exercise + ",", lines.get(1).substring(0, 12 + exercise.length()));
        // Quotes in the comment are doubled, the newline becomes a space and the whole field is
        // quoted. Searching from ",8," skips the weight's formatting.
        assertEquals(",8,,,,\"Felt \"\"easy\"\", more next time\"",
                lines.get(1).substring(lines.get(1).indexOf(",8,")));
    }

    @Test
    public void savedMeasurementExportIsWrittenToThePickedDocument() {
        ((RadioGroup) form.findViewById(R.id.settings_muscle_group).getParent()).getChildAt(1).performClick();
        click(R.id.kg_plate_value_text);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());

        Uri document = Uri.parse("content://documents/measurements.csv");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes to this URI are captured in memory instead of going to a real provider.
        shadowOf(context.getContentResolver()).registerOutputStream(document, written);
        // Delivering the picker's result with the URI is what triggers the write.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        idle();

        // The output has no trailing newline, and the unit is written as "kgs".
        assertEquals("Date,Time,Measurement,Value,Unit\n2024-03-06,08:00,Bodyweight,80.5,kgs", written.toString());
        assertEquals(context.getString(R.string.export_shared_success_toast), ShadowToast.getTextOfLatestToast());
    }

    private void click(int id) {
        // Each click is followed by idling so that any work it posts has run before the next step.
        form.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
