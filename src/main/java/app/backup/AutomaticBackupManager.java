/*
 * Runs the automatic backup of app data to Google Drive and schedules it in the background through
 * WorkManager. A backup first checks Drive access, then builds a local backup file and lists the
 * backups already on Drive, newest first. It then deletes all but the newest MAX_BACKUPS - 1 of
 * them and uploads the new file. Every public entry point wraps a private worker in a catch-all
 * that turns any exception into an error result. The scheduling methods share the unique work name
 * "automatic_backup_work" and a stored enqueue timestamp held in AppSettings.
 */
package app.backup;

import android.content.Context;
import android.util.Pair;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.listener.BackupManager;

import com.github.talderia.galtavo.feature.autobackup.worker.AutomaticBackupWorker;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.NetworkUtils;
import com.github.talderia.galtavo.util.Outcome;
import com.github.talderia.galtavo.util.ShareResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import drive.DriveBackupFile;
import drive.DriveClient;
import drive.DriveResult;
import drive.DriveService;
import drive.GoogleDriveHelper;
import drive.PlayServicesResult;
import drive.ReauthenticationRequiredException;

public class AutomaticBackupManager {
    /**
     * Upper bound on backups kept on Drive. performBackup trims down to MAX_BACKUPS - 1 before it
     * uploads, so a successful run leaves at most MAX_BACKUPS files.
     */
    private static final int MAX_BACKUPS = 5;
    private final Context context;

    /**
     * Static accessor so callers can read the cap without creating a manager.
     */
    public static int getMaxBackups() {
        return MAX_BACKUPS;
    }

    public AutomaticBackupManager(Context context2) {
        this.context = context2;
    }

    /**
     * Each step returns at its first failure. The order is drive access check, local backup
     * creation, file existence check, listing, trimming and then upload. AppSettings is updated
     * only when every step has succeeded.
     */
    private BackupResult performBackup() {
        DriveManagerResult checkResult = checkDriveAccess();
        if (!checkResult.isSuccess()) {
            return BackupResult.fromDriveError(checkResult.getError());
        }
        // Builds the local backup file that will be uploaded.
        BackupManager.BackupResult result = new BackupManager(this.context).createBackup(true);
        // Any result that is not an Error is handled as a Success in the branches below, so the
        // casts rely on those being the only two kinds.
        if (result instanceof BackupManager.BackupResult.Error) {
            String message = ((BackupManager.BackupResult.Error) result).getErrorMessage();
            return BackupResult.error(new BackupResult.Error(BackupResult.Error.ErrorType.BACKUP_FILE_ERROR, message));
        } else if (!((BackupManager.BackupResult.Success) result).getBackupFile().exists()) {
            String message2 = "Backup file does not exist at: " + ((BackupManager.BackupResult.Success) result).getBackupFile().toString();
            return BackupResult.error(new BackupResult.Error(BackupResult.Error.ErrorType.BACKUP_FILE_NOT_FOUND, message2));
        } else {
            // listBackupsSafely runs its own checkDriveAccess and so builds a second client.
            // Trimming and upload below use the client from the first check.
            BackupListResult listResult = listBackupsSafely();
            if (!listResult.isSuccess()) {
                BackupListResult.Failure error = listResult.getError();
                // Reauthentication is passed through with its own type so callers can tell it
                // apart from a generic listing failure.
                if (error.getType() == BackupListResult.Failure.ErrorType.GOOGLE_REAUTHENTICATION_REQUIRED) {
                    return BackupResult.error(new BackupResult.Error(BackupResult.Error.ErrorType.GOOGLE_REAUTHENTICATION_REQUIRED, error.getMessage()));
                }
                BackupResult.Error.ErrorType errorType = BackupResult.Error.ErrorType.GOOGLE_DRIVE_GET_BACKUPS_ERROR;
                // The message is the failure type's name, plus the detail in parentheses when one
                // exists, for example "GOOGLE_DRIVE_GET_FILES_ERROR (some exception text)".
                String errorMessage = error.getType().name();
                if (error.getMessage() != null) {
                    errorMessage = errorMessage + " (" + listResult.getError().getMessage() + ")";
                }
                return BackupResult.error(new BackupResult.Error(errorType, errorMessage));
            }
            List<DriveBackupFile> localBackupList = listResult.getSuccess().getBackups();
            DriveClient client = checkResult.getSuccess().getClient();
            // Trimming happens before the upload. With 7 backups on Drive it keeps indices 0 to 3
            // and deletes 4 to 6, and the upload then brings the count to 5. If the upload fails,
            // only 4 remain.
            TrimResult trimResult = trimBackups(client, localBackupList, MAX_BACKUPS - 1);
            if (!trimResult.isSuccess()) {
                return BackupResult.error(new BackupResult.Error(BackupResult.Error.ErrorType.GOOGLE_DRIVE_TRIM_BACKUPS_ERROR, trimResult.getError().getMessage()));
            }
            // The new Drive file gets a timestamped name from buildBackupFileName and the generic
            // binary MIME type.
            ShareResult driveUploadResult = client.uploadFile(((BackupManager.BackupResult.Success) result).getBackupFile(), buildBackupFileName(), "application/octet-stream");
            if (driveUploadResult.isError()) {
                return BackupResult.error(new BackupResult.Error(BackupResult.Error.ErrorType.GOOGLE_DRIVE_UPLOAD_FILE_ERROR, ((DriveResult.Error) driveUploadResult.getError()).getException().toString()));
            }
            // A stored error is cleared and the success time recorded only after the upload
            // succeeds. Any earlier return leaves both settings untouched.
            AppSettings.clearAutomaticBackupError();
            AppSettings.setAutomaticBackupLastSuccessTimestamp(System.currentTimeMillis());
            // The success value is cast to DriveBackupFile, the record of the uploaded file.
            return BackupResult.success(new BackupResult.Success((DriveBackupFile) ((DriveResult.Success) driveUploadResult.getSuccess()).getValue()));
        }
    }

    // Deletes every backup after the first backupsToRetain entries of the (newest first) list.
    private TrimResult trimBackups(DriveClient client, List<DriveBackupFile> localBackupList, int backupsToRetain) {
        String logTag = tag("trim");
        try {
            int originalNumberOfBackups = localBackupList.size();
            AppLog.logDebugWithTag(logTag, "Backup count: " + originalNumberOfBackups);
            // No deletion is needed when the count is at or below the retain count. For example, 3
            // backups with a retain count of 4 returns success with an empty deleted list.
            if (originalNumberOfBackups <= backupsToRetain) {
                AppLog.logDebugWithTag(logTag, "No backups to delete");
                return TrimResult.success(new TrimResult.Success(Collections.emptyList()));
            }
            // This count is only logged. The loop below bounds itself by the list size.
            int backupsToDelete = originalNumberOfBackups - backupsToRetain;
            AppLog.logDebugWithTag(logTag, "Backups to delete: " + backupsToDelete);
            List<DriveBackupFile> deleted = new ArrayList<>();
            List<Pair<DriveBackupFile, String>> errors = new ArrayList<>();
            // Every deletion is attempted even after one fails, so a single bad file does not stop
            // the rest from being removed.
            for (int i = backupsToRetain; i < localBackupList.size(); i++) {
                DriveBackupFile backup = localBackupList.get(i);
                AppLog.logDebugWithTag(logTag, "Deleting: " + backup.getName());
                ShareResult response = client.deleteFile(backup.getId());
                if (response.isSuccess()) {
                    deleted.add(backup);
                } else {
                    errors.add(Pair.create(backup, ((DriveResult.Error) response.getError()).getException().toString()));
                }
            }
            // If any deletion failed, the whole trim is reported as an error with one "Failed to
            // delete" line per file. The list of files that were deleted is dropped.
            if (!errors.isEmpty()) {
                String errorMessage = "";
                for (Pair<DriveBackupFile, String> error : errors) {
                    errorMessage = errorMessage + "Failed to delete: " + error.first.getName() + " (" + error.second + ")\n";
                }
                AppLog.logErrorWithTag(logTag, errorMessage);
                return TrimResult.error(new TrimResult.Error(errorMessage));
            }
            AppLog.logDebugWithTag(logTag, "Backups trimmed successfully");
            return TrimResult.success(new TrimResult.Success(deleted));
        } catch (Exception e) {
            e.printStackTrace();
            return TrimResult.error(new TrimResult.Error(e.toString()));
        }
    }

    /**
     * Public entry for a full backup. Any exception escaping performBackup, including a failed
     * cast, is reported as an UNKNOWN error with the exception's text.
     */
    public BackupResult backupSafely() {
        try {
            return performBackup();
        } catch (Exception e) {
            e.printStackTrace();
            return BackupResult.error(new BackupResult.Error(BackupResult.Error.ErrorType.UNKNOWN, e.toString()));
        }
    }

    /**
     * The unique work name must match the one used in enqueueBackup, or the pending request would
     * not be cancelled.
     */
    private static void cancelWork(Context context2) {
        String logTag = tag("cancel");
        AppLog.logDebugWithTag(logTag, "Cancel enqueued backups");
        WorkManager.getInstance(context2).cancelUniqueWork("automatic_backup_work");
        // Resets the stored timestamp that enqueueBackup compares against for its one-hour check.
        AppSettings.resetAutomaticBackupEnqueueTimestamp();
        AppLog.logDebugWithTag(logTag, "Enqueued backups cancelled successfully");
    }

    /**
     * Exceptions are printed and swallowed, so callers get no signal that cancelling failed.
     */
    public static void cancelBackups(Context context2) {
        try {
            cancelWork(context2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Catch-all wrapper around fetchFileName that turns any exception into an error result.
     */
    public FileNameResult getFileName(String fileName) {
        try {
            return fetchFileName(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return FileNameResult.error(new FileNameResult.Error(e.toString()));
        }
    }

    /**
     * Checks Drive access, then passes the given string to the client's deleteFile as a file id.
     * The success result carries no data.
     */
    private FileNameResult fetchFileName(String fileName) {
        DriveManagerResult checkResult = checkDriveAccess();
        if (!checkResult.isSuccess()) {
            return FileNameResult.error(new FileNameResult.Error(checkResult.getError().describe()));
        }
        DriveClient drive = checkResult.getSuccess().getClient();
        ShareResult result = drive.deleteFile(fileName);
        if (result.isError()) {
            return FileNameResult.error(new FileNameResult.Error(((DriveResult.Error) result.getError()).getException().toString()));
        }
        return FileNameResult.success(new FileNameResult.Success());
    }

    /**
     * Catch-all wrapper around putFile that turns any exception into an error result.
     */
    public BackupFileResult putFileSafely(String fileName, File file) {
        try {
            return putFile(fileName, file);
        } catch (Exception e) {
            e.printStackTrace();
            return BackupFileResult.error(new BackupFileResult.Error(e.toString()));
        }
    }

    /**
     * Checks Drive access, then passes fileName and the local File to the client's downloadFile.
     * On success it returns the same File object that was passed in.
     */
    private BackupFileResult putFile(String fileName, File file) {
        DriveManagerResult checkResult = checkDriveAccess();
        if (!checkResult.isSuccess()) {
            return BackupFileResult.error(new BackupFileResult.Error(checkResult.getError().describe()));
        }
        DriveClient drive = checkResult.getSuccess().getClient();
        ShareResult result = drive.downloadFile(fileName, file);
        if (result.isError()) {
            return BackupFileResult.error(new BackupFileResult.Error(((DriveResult.Error) result.getError()).getException().toString()));
        }
        return BackupFileResult.success(new BackupFileResult.FileValue(file));
    }

    private static EnqueueResult enqueueBackup(Context context2) {
        String logTag = tag("enqueue");
        // Skip if work was already enqueued within the last hour.
        if (System.currentTimeMillis() - AppSettings.getAutomaticBackupLastEnqueueTimestamp() < 3600000) {
            // A skipped enqueue also reports success, so callers cannot tell it from a new
            // enqueue.
            return EnqueueResult.success(new EnqueueResult.Success());
        }
        // The work runs only while the device has a network connection.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // The worker first runs two hours after enqueueing. Retries back off exponentially
        // starting from ten minutes.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AutomaticBackupWorker.class).setConstraints(constraints).setInitialDelay(2, TimeUnit.HOURS).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, (long) 10, TimeUnit.MINUTES).build();
        // REPLACE drops any pending request under the same name, so each accepted enqueue restarts
        // the two-hour delay.
        WorkManager.getInstance(context2).enqueueUniqueWork("automatic_backup_work", ExistingWorkPolicy.REPLACE, workRequest);
        long newTimestamp = System.currentTimeMillis();
        AppLog.logDebugWithTag(logTag, "Work enqueued: " + newTimestamp);
        // The timestamp is stored only after enqueueUniqueWork returns, so a throw before this
        // point leaves the throttle open for the next call.
        AppSettings.setAutomaticBackupLastEnqueueTimestamp(newTimestamp);
        return EnqueueResult.success(new EnqueueResult.Success());
    }

    /**
     * Catch-all wrapper around enqueueBackup. Its Failure carries no detail about the exception.
     */
    public static EnqueueResult enqueueBackupSafely(Context context2) {
        try {
            return enqueueBackup(context2);
        } catch (Exception e) {
            e.printStackTrace();
            return EnqueueResult.error(new EnqueueResult.Failure());
        }
    }

    /**
     * Lists the files through a fresh Drive client, then sorts them newest first. trimBackups
     * depends on that order to keep the most recent entries.
     */
    private BackupListResult listBackups() {
        DriveManagerResult checkResult = checkDriveAccess();
        if (!checkResult.isSuccess()) {
            return BackupListResult.fromDriveError(checkResult.getError());
        }
        ShareResult backupsResult = checkResult.getSuccess().getClient().listFiles();
        if (backupsResult.isError()) {
            Exception exception = ((DriveResult.Error) backupsResult.getError()).getException();
            // Only exceptions of type ReauthenticationRequiredException map to reauthentication. All other list errors become
            // GET_FILES_ERROR.
            return BackupListResult.error(new BackupListResult.Failure(exception instanceof ReauthenticationRequiredException ? BackupListResult.Failure.ErrorType.GOOGLE_REAUTHENTICATION_REQUIRED : BackupListResult.Failure.ErrorType.GOOGLE_DRIVE_GET_FILES_ERROR, exception.toString(), exception));
        }
        // The success value is cast unchecked to a list of DriveBackupFile, and that list is then
        // sorted in place.
        List<DriveBackupFile> backups = (List<DriveBackupFile>) ((DriveResult.Success) backupsResult.getSuccess()).getValue();
        // BackupComparator orders by descending time through compareByDate.
        Collections.sort(backups, new BackupComparator());
        return BackupListResult.success(new BackupListResult.Backups(backups));
    }

    /**
     * The name is a fixed prefix, the current time formatted from year down to seconds with
     * underscores between fields, and the ".galtavo" extension.
     */
    private String buildBackupFileName() {
        return "GaltaVo_Automatic_Backup_" + DateUtils.formatCalendar(Calendar.getInstance(), "yyyy_MM_dd_kk_mm_ss") + ".galtavo";
    }

    /**
     * The checks run in a fixed order and the first failure wins: connectivity, then Play
     * services, then a signed-in account, then Drive service creation.
     */
    private DriveManagerResult checkDriveAccess() {
        if (!NetworkUtils.isConnected(this.context)) {
            return DriveManagerResult.error(new DriveManagerResult.Error(DriveManagerResult.Error.ErrorType.DEVICE_OFFLINE));
        }
        ShareResult playServicesResult = GoogleDriveHelper.checkPlayServices(this.context);
        if (!playServicesResult.isSuccess()) {
            return DriveManagerResult.error(new DriveManagerResult.Error(DriveManagerResult.Error.ErrorType.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE, ((PlayServicesResult.Error) playServicesResult.getError()).getMessage()));
        }
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this.context);
        // A missing account and a null getAccount() are both treated as sign-in required.
        if (googleSignInAccount == null || googleSignInAccount.getAccount() == null) {
            return DriveManagerResult.error(new DriveManagerResult.Error(DriveManagerResult.Error.ErrorType.GOOGLE_SIGN_IN_REQUIRED));
        }
        // The Drive service is built for the account found by the sign-in check above.
        Outcome<DriveService> driveClientResult = GoogleDriveHelper.createDriveService(this.context, googleSignInAccount.getAccount());
        if (driveClientResult.isFailure()) {
            return DriveManagerResult.error(new DriveManagerResult.Error(DriveManagerResult.Error.ErrorType.GOOGLE_DRIVE_SERVICE_ERROR, driveClientResult.getFailure().getMessage()));
        }
        DriveService googleDriveService = driveClientResult.getValue();
        // A new DriveClient is created on every call, so clients are never shared between
        // operations.
        return DriveManagerResult.success(new DriveManagerResult.Success(new DriveClient(googleDriveService)));
    }

    /**
     * Prefixes log tags, for example tag("trim") returns "ABM-trim".
     */
    private static String tag(String message) {
        return "ABM-" + message;
    }

    /**
     * Unlike the other wrappers, this one keeps the caught exception in the Failure alongside its
     * text.
     */
    public BackupListResult listBackupsSafely() {
        try {
            return listBackups();
        } catch (Exception e) {
            e.printStackTrace();
            return BackupListResult.error(new BackupListResult.Failure(BackupListResult.Failure.ErrorType.UNKNOWN, e.toString(), e));
        }
    }

    /**
     * Public bridge so BackupComparator can reach the private date ordering.
     */
    public static int compareBackups(DriveBackupFile lhs, DriveBackupFile rhs) {
        return compareByDate(lhs, rhs);
    }

    // Newest first.
    private static int compareByDate(DriveBackupFile lhs, DriveBackupFile rhs) {
        // Compares rhs against lhs to reverse the natural order. A backup with time 20 sorts
        // before one with time 10.
        return rhs.getTime().compareTo(lhs.getTime());
    }
}
