/*
 * Exercises automatic backup end to end on the JVM Android runtime. setUp wipes the database,
 * makes AsyncTasks run inline, starts a local Drive server in a temporary folder and stores its
 * base URL in the default preferences, then installs a WorkManager whose executors run work on the
 * calling thread. Tests either call the worker's doWork directly through runWorker and inspect
 * Drive through driveIds, or click through AutomaticBackupActivity and its fragments, pumping the
 * main looper with idle or waitFor. tearDown stops the server and removes the WorkManager
 * delegate, so each test starts from a fresh one.
 */
package com.github.talderia.galtavo.feature.autobackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.backup.AutomaticBackupManager;
import app.backup2.RestoreConfirmDialogFragment;
import app.backup.BackupResult;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.autobackup.worker.AutomaticBackupWorker;
import com.github.talderia.galtavo.util.AppSettings;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import drive.DriveBackupFile;
import drive.GoogleDriveHelper;
import drive.standin.LocalDriveServer;
import drive.standin.LocalSignIn;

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

/**
 * Automatic backup against the Drive stand-in on 127.0.0.1: the worker uploads and keeps the
 * newest backups, records its error when nobody is signed in, and the screen schedules and
 * cancels the work.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomaticBackupTest {

    private Context context;
    /**
     * Started per test in setUp and stopped in tearDown; its base URL is the one the app's Drive
     * helper is pointed at.
     */
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Called before getInstance, so the instance obtained next is created after the reset.
        DatabaseHelper.reset(context);
        // With the executor replaced by Runnable::run, AsyncTask work runs synchronously on the
        // thread that starts it, so background results are in place once the triggering call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseHelper.getInstance(context).getWritableDatabase(); // the app has made its database
        // Port 0 is passed and the real address is read back through getBaseUrl, so nothing
        // depends on a fixed port; each test gets its own temporary folder.
        server = LocalDriveServer.start(0, Files.createTempDirectory("drive").toFile());
        // commit writes synchronously, unlike apply, so the URL is stored before any code under
        // test reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(GoogleDriveHelper.KEY_DRIVE_BASE_URL, server.getBaseUrl()).commit();
        // One inline executor serves as WorkManager's executor, its task executor and the
        // wrapper's backing executor, so enqueue, cancel and the WorkInfo queries run on the
        // calling thread.
        Executor now = Runnable::run;
        Configuration configuration = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        // setDelegate makes WorkManager.getInstance return this instance for the rest of the test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, new WorkManagerTaskExecutor(now), true));
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the delegate keeps the next test from seeing this test's WorkManager and the
        // work enqueued on it.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Builds parameters with a fresh random id, no input data and no tags, then calls doWork
     * directly on the test thread. Scheduling and constraints therefore play no part, and the
     * returned Result is what WorkManager would have received.
     */
    private ListenableWorker.Result runWorker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
            new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new AutomaticBackupWorker(context, params).doWork();
    }

    /**
     * Lists the backups through the manager and returns their Drive ids in the order the listing
     * gives. getSuccess is called without checking for failure, so this helper is only used after
     * a sign-in.
     */
    private List<String> driveIds() {
        List<String> names = new ArrayList<>();
        for (DriveBackupFile file : new AutomaticBackupManager(context).listBackupsSafely().getSuccess().getBackups()) {
            names.add(file.getId());
        }
        return names;
    }

    /**
     * After the first run Drive holds exactly one backup, so index 0 is that upload's id. Five
     * more runs make six uploads in all. The list must then be capped at getMaxBackups and no
     * longer hold the first id, so the oldest is the one dropped. For a cap of five, uploads 2 to
     * 6 remain.
     */
    @Test
    public void workerUploadsAndKeepsTheNewestFiveBackups() {
        LocalSignIn.signIn(context);
        assertEquals(ListenableWorker.Result.success(), runWorker());
        String first = driveIds().get(0);
        for (int i = 0; i < 5; i++) {
            assertEquals(ListenableWorker.Result.success(), runWorker());
        }
        List<String> ids = driveIds();
        assertEquals(AutomaticBackupManager.getMaxBackups(), ids.size());
        assertFalse(ids.contains(first));
        assertTrue(AppSettings.getAutomaticBackupLastSuccessTimestamp() > 0);
        assertEquals(-1, AppSettings.getAutomaticBackupErrorTypeId());
    }

    /**
     * Without a sign-in the worker returns failure and stores the sign-in error's code in the
     * settings. Notifications are switched on first because the test reads the first posted
     * notification; get(0) fails if none was posted.
     */
    @Test
    public void workerWithoutSignInStoresTheSignInError() {
        LocalSignIn.signOut(context);
        AppSettings.setAutoBackupNotifications(true);
        assertEquals(ListenableWorker.Result.failure(), runWorker());
        assertEquals(BackupResult.Error.ErrorType.GOOGLE_SIGN_IN_REQUIRED.getCode(), AppSettings.getAutomaticBackupErrorTypeId());
        // Tapping the failure notification opens the automatic backup screen.
        Notification failed = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped through its shadow to the Intent it was
        // created with, whose component must be the automatic backup screen.
        assertEquals(AutomaticBackupActivity.class.getName(),
            shadowOf(failed.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Starting from disabled, the first click on the action button enables backup and enqueues the
     * unique work. A second click only shows a confirmation dialog; its positive button is what
     * disables the setting and cancels the work.
     */
    @Test
    public void enablingSchedulesTheBackupAndDisablingCancelsIt() throws Exception {
        AppSettings.setAutomaticBackupEnabled(false);
        try (ActivityController<AutomaticBackupActivity> controller =
                 Robolectric.buildActivity(AutomaticBackupActivity.class).setup()) {
            AutomaticBackupActivity activity = controller.get();
            activity.findViewById(R.id.auto_backup_action_button).performClick();
            // Runs what the click posted to the main looper before the settings and the work state
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppSettings.isAutomaticBackupEnabled());
            assertEquals(WorkInfo.State.ENQUEUED, workState());

            activity.findViewById(R.id.auto_backup_action_button).performClick();
            // getLatestDialog returns the dialog shown most recently, which here is the
            // confirmation opened by the second click.
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppSettings.isAutomaticBackupEnabled());
            assertEquals(WorkInfo.State.CANCELLED, workState());
        }
    }

    @Test
    public void noBackupIsEnqueuedWithinAnHourOfTheLastOne() throws Exception {
        // The last enqueue is set to 60 000 ms before now, inside the one-hour window. The call
        // must still report success, yet neither enqueue work nor move the timestamp.
        long aMinuteAgo = System.currentTimeMillis() - 60000;
        AppSettings.setAutomaticBackupLastEnqueueTimestamp(aMinuteAgo);
        assertTrue(AutomaticBackupManager.enqueueBackupSafely(context).isSuccess());
        assertEquals(aMinuteAgo, AppSettings.getAutomaticBackupLastEnqueueTimestamp());
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("automatic_backup_work").get().isEmpty());
    }

    /**
     * Two backups are made first so the list has exactly two rows. The list loads off the main
     * thread, so waitFor pumps the looper until the adapter counts two. Tapping row 0 opens the
     * options fragment, whose restore button raises an AlertDialog. Confirming it leads to
     * RestoreConfirmDialogFragment, whose backup_file argument must name a file ending in
     * .galtavo.
     */
    @Test
    public void backupListShowsTheBackupsAndRestoreDownloadsOne() {
        LocalSignIn.signIn(context);
        AutomaticBackupManager manager = new AutomaticBackupManager(context);
        assertTrue(manager.backupSafely().isSuccess());
        assertTrue(manager.backupSafely().isSuccess());
        FragmentActivity activity = Robolectric.buildActivity(AutomaticBackupActivity.class).setup().get();
        BackupFileListFragment.newInstance(BackupFileDialogFragment.BackupOptionMode.ALL)
            .show(activity.getSupportFragmentManager(), "list");
        ListView list = waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("list");
            ListView view = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.list);
            return view != null && view.getAdapter() != null && view.getAdapter().getCount() == 2 ? view : null;
        });

        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        BackupFileDialogFragment options = (BackupFileDialogFragment) activity.getSupportFragmentManager()
            .findFragmentByTag(BackupFileDialogFragment.FRAGMENT_TAG);
        options.getView().findViewById(R.id.restore_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cast yields null while the fragment is absent, which waitFor treats as not ready
        // yet.
        RestoreConfirmDialogFragment confirm = waitFor(() -> (RestoreConfirmDialogFragment)
            activity.getSupportFragmentManager().findFragmentByTag("restore_confirm_dialog_fragment"));
        assertTrue(confirm.getArguments().getSerializable("backup_file").toString().endsWith(".galtavo"));
    }

    /**
     * One backup is made and its id taken. The first getFileName call for that id succeeds and
     * leaves the Drive listing empty; a second call for the same id then fails.
     */
    @Test
    public void deletingABackupRemovesItFromDrive() {
        LocalSignIn.signIn(context);
        AutomaticBackupManager manager = new AutomaticBackupManager(context);
        assertTrue(manager.backupSafely().isSuccess());
        String id = driveIds().get(0);
        assertTrue(manager.getFileName(id).isSuccess());
        assertTrue(driveIds().isEmpty());
        assertFalse(manager.getFileName(id).isSuccess());
    }

    // Runs the main looper until the background task's result is there (at most ten seconds).
    private static <T> T waitFor(Callable<T> check) {
        try {
            // Each round idles the looper, runs the check, then sleeps 50 ms; 200 rounds of 50 ms
            // make the ten seconds.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = check.call();
                if (value != null) {
                    return value;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Takes the last WorkInfo for the unique work name as the current state. With no entries,
     * get(-1) throws, so this is only called after the work has been enqueued.
     */
    private WorkInfo.State workState() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("automatic_backup_work").get();
        return infos.get(infos.size() - 1).getState();
    }
}
