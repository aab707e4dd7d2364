/*
 * Background task that asks AutomaticBackupManager, off the calling thread, for the file-name
 * result for the given name and returns it as is.
 */
package app.loader;

import android.content.Context;

import app.backup.AutomaticBackupManager;
import app.backup.FileNameResult;
import app.task.BackgroundTask;
import app.task.ResultCallback;

public class NamedLoader extends BackgroundTask<FileNameResult> {

    private final String fileName;

    public NamedLoader(Context context,
                       String fileName,
                       ResultCallback<FileNameResult> callback) {
        super(context, callback);
        this.fileName = fileName;
    }

    @Override
    protected FileNameResult computeResult() {
        return new AutomaticBackupManager(appContext).getFileName(fileName);
    }

}
