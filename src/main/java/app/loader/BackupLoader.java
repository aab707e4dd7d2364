/*
 * Background task that creates an output file, has AutomaticBackupManager write a backup into it,
 * then, when a target Uri is given, copies the resulting file there. Each step turns an exception
 * into a BackupFileResult error whose message carries the exception text. The chain stops at the
 * first failure, and a manager failure is returned as it came.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import app.backup.AutomaticBackupManager;
import app.backup.BackupFileResult;
import app.backup.data.BackupSource;
import app.files.FileStorage;
import app.task.BackgroundTask;
import app.task.ResultCallback;

import com.github.talderia.galtavo.util.FileUtils;

import java.io.File;

public class BackupLoader extends BackgroundTask<BackupFileResult> {

    private final BackupSource source;
    private final Uri uri;

    public BackupLoader(Context context, BackupSource source, Uri uri, ResultCallback<BackupFileResult> callback) {
        super(context, callback);
        this.source = source;
        this.uri = uri;
    }

    @Override
    protected BackupFileResult computeResult() {
        // If the file cannot be created, the backup manager is never called.
        com.github.talderia.galtavo.model.Result<File> outputFileResult = createOutputFile();
        if (!outputFileResult.isSuccess()) {
            return BackupFileResult.error(new BackupFileResult.Error("outputFile could not be generated: " + outputFileResult.getError()));
        }

        File outputFile = outputFileResult.getValue();
        BackupFileResult results = new AutomaticBackupManager(appContext).putFileSafely(source.getBackupFileName(), outputFile);

        // With a null uri, or a failed backup, the manager's result is returned unchanged and
        // nothing is copied.
        if (results.isSuccess() && uri != null) {
            // Copies the file named in the result, which the manager chose, not necessarily
            // outputFile itself.
            com.github.talderia.galtavo.model.Result<Void> writeResult = writeBackup(results.getValue().getFile(), uri);
            if (writeResult.isSuccess()) {
                return results;
            } else {
                return BackupFileResult.error(new BackupFileResult.Error("backup file could not be written to uri: " + writeResult.getError()));
            }
        }

        return results;
    }

    /**
     * Any exception from the copy becomes an error result carrying e.toString(), so computeResult
     * never sees it thrown.
     */
    private com.github.talderia.galtavo.model.Result<Void> writeBackup(File backupFile, Uri uri) {
        try {
            FileUtils.copyToUri(appContext, backupFile, uri);
            return com.github.talderia.galtavo.model.Result.success(null);
        } catch (Exception e) {
            e.printStackTrace();
            return com.github.talderia.galtavo.model.Result.error(e.toString());
        }
    }

    /**
     * Mirrors writeBackup: a creation exception becomes an error result rather than propagating.
     */
    private com.github.talderia.galtavo.model.Result<File> createOutputFile() {
        try {
            File outputFile = new FileStorage().createFile(source.getOutputFileName(), true);
            return com.github.talderia.galtavo.model.Result.success(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
            return com.github.talderia.galtavo.model.Result.error(e.toString());
        }
    }

}
