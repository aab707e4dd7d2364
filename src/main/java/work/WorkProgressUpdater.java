/*
 * Holds the work database and task executor it is built with, plus a log tag, as the state behind
 * its ProgressUpdater role.
 */
package work;

import androidx.work.impl.WorkDatabase;

import app.core.Logger;
import app.core.ProgressUpdater;
import app.executor.TaskExecutor;

public class WorkProgressUpdater implements ProgressUpdater{

    static final String TAG= Logger.tagWithPrefix("WorkProgressUpdater");
    final TaskExecutor taskExecutor;
    final WorkDatabase workDatabase;

    public WorkProgressUpdater(WorkDatabase workDatabase,
                               TaskExecutor taskExecutor){
        this.workDatabase=workDatabase;
        this.taskExecutor=taskExecutor;
    }
}
