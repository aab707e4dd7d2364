/*
 * Stops one work spec through the processor held by a WorkManagerImpl. run first checks whether
 * the processor still has the spec enqueued. It then either stops it as foreground work or, for an
 * ordinary stop, puts a RUNNING spec that is not enqueued back to ENQUEUED before calling
 * stopWork. The boolean result is logged. All steps sit between calls on the work database, with
 * g() in a finally block so it runs even when a step throws.
 */
package work;

import androidx.work.impl.WorkDatabase;

import app.core.Logger;
import app.core.WorkInfo;
import app.impl.Processor;
import app.impl.WorkManagerImpl;
import app.model.WorkSpecDao;

public class StopWorkRunnable implements Runnable {
    private static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");
    private final WorkManagerImpl processor;
    private final String workSpecId;
    private final boolean stopForeground;
    public StopWorkRunnable(WorkManagerImpl processor, String workSpecId, boolean stopForeground) {
        this.processor = processor;
        this.workSpecId = workSpecId;
        this.stopForeground = stopForeground;
    }

    @Override
    public void run() {
        WorkDatabase workDatabase = processor.getWorkDatabase();
        // This local shadows the field, which is why the stop calls go through this.processor.
        Processor processor = this.processor.getProcessor();
        WorkSpecDao workSpecDao = workDatabase.B();
        workDatabase.c();
        try {
            // Read before any stop call, and used only in the non-foreground branch.
            boolean isEnqueued = processor.isEnqueued(workSpecId);
            boolean isForceStopped;
            if (stopForeground) {
                isForceStopped = this.processor.getProcessor().stopForegroundWork(workSpecId);
            } else {
                // Running work that is not enqueued in the processor is put back to ENQUEUED.
                if (!isEnqueued && workSpecDao.getState(workSpecId) == WorkInfo.State.RUNNING) {
                    workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId);
                }
                isForceStopped = this.processor.getProcessor().stopWork(workSpecId);
            }
            Logger.get().debug(
                    TAG,
                    String.format(
                            "StopWorkRunnable for %s; Processor.stopWork = %s",
                            workSpecId,
                            isForceStopped));
            // Reached only when no earlier step threw.
            workDatabase.r();
        } finally {
            workDatabase.g();
        }
    }
}
