/*
 * Robolectric tests of the backup round trip and of refusing a file that is not a backup. setUp
 * resets the database and makes paused AsyncTasks run at once, so work started by the dialogs
 * finishes on the calling thread. The first test stores a category, backs up, deletes the category
 * and restores it. The second drives the restore confirm dialog on a real activity and reads the
 * message of the error dialog that follows.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.db.CategoryDao;
import app.listener.BackupManager;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.autobackup.AutomaticBackupActivity;
import com.github.talderia.galtavo.model.Category;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Backing the database up to a file and restoring it; a file that is no backup is refused with
 * the restore error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so a category left by one test cannot make nameExists pass in
        // another.
        DatabaseHelper.reset(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void backupFileRestoresTheDataItHeld() {
        CategoryDao dao = new CategoryDao(context);
        Category legs = new Category();
        legs.setName("Forearms");
        dao.insertCategory(legs);

        // The cast throws and fails the test if createBackup(false) returns anything other than
        // Success.
        BackupManager.BackupResult backup = new BackupManager(context).createBackup(false);
        File file = ((BackupManager.BackupResult.Success) backup).getBackupFile();
        assertEquals("GaltaVo_Backup.galtavo", file.getName());
        // Deleting after the backup means only the restore can bring the row back.
        dao.deleteCategoryWhere(legs);
        assertFalse(dao.nameExists("Forearms"));

        // assertSame holds because the success result is a single shared instance.
        assertSame(BackupRestorer.RestoreResult.Success.INSTANCE, new BackupRestorer(context).restoreBackup(file));
        assertTrue(new CategoryDao(context).nameExists("Forearms"));
    }

    @Test
    public void fileThatIsNoBackupIsRefusedWithTheErrorDialog() throws Exception {
        File bad = new File(context.getFilesDir(), "notes.galtavo");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // Plain text under a backup-like name, so only its content can make the restore fail.
            out.write("not a database, just some text that is long enough".getBytes(StandardCharsets.UTF_8));
        }
        AutomaticBackupActivity activity = Robolectric.buildActivity(AutomaticBackupActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        RestoreConfirmDialogFragment.newInstance(bad).show(fm, "confirm");
        // Idling runs the pending fragment transaction, so the dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        RestoreConfirmDialogFragment confirm = (RestoreConfirmDialogFragment) fm.findFragmentByTag("confirm");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the work the click started, and the error dialog it shows, have run.
        shadowOf(Looper.getMainLooper()).idle();

        // Found by the tag the restore flow gives its error dialog; null means no error dialog was
        // shown.
        RestoreErrorDialog error = (RestoreErrorDialog) fm.findFragmentByTag("restore_error_dialog_fragment");
        assertNotNull(error);
        TextView message = error.getDialog().findViewById(R.id.restore_error_message_text);
        assertEquals(context.getString(R.string.restore_error_message_backup_file_invalid), message.getText().toString());
    }
}
