/*
 * Moves a running work spec into the foreground. setForegroundAsync returns a settable future at
 * once and does the work on the task executor's background thread. There it reads the spec's state
 * from workSpecDao, rejects a missing or finished spec, asks foregroundProcessor to start
 * foreground work for the id and info, and then starts a service with an intent built from the
 * context, id and info. Success or any thrown error is recorded in the future, so callers learn
 * the outcome only through it. The DAO is fetched once in the constructor and shared by every
 * call.
 */
package work;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;

import app.concurrent.ExecutingFuture;
import app.core.ForegroundInfo;
import app.core.ForegroundUpdater;
import app.core.Logger;
import app.core.WorkInfo;
import app.executor.TaskExecutor;
import app.foreground.ForegroundProcessor;
import app.model.WorkSpecDao;

import java.util.UUID;

public class WorkManagerForegroundUpdater implements ForegroundUpdater {

    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    private final TaskExecutor taskExecutor;
    final ForegroundProcessor foregroundProcessor;
    final WorkSpecDao workSpecDao;

    public WorkManagerForegroundUpdater(WorkDatabase workDatabase,
                                        ForegroundProcessor foregroundProcessor, TaskExecutor taskExecutor){
        this.foregroundProcessor=foregroundProcessor;
        this.taskExecutor=taskExecutor;
        this.workSpecDao=workDatabase.B();
    }

    @Override
    public ExecutingFuture<Void> setForegroundAsync(Context context, UUID id,
                                                    ForegroundInfo info) {
        // Raw SettableFuture, returned as the ExecutingFuture result.
        final SettableFuture future = SettableFuture.create();
        taskExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // When the future was cancelled before the task ran, the foreground steps are
                // skipped, but set(null) is still called.
                try {
                    // Only call this method when the WorkSpec is actively running.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        WorkInfo.State state = workSpecDao.getState(workSpecId);
                        // Null means no such spec, and a finished state means the worker has
                        // already returned its Result. Either way, the exception reaches the
                        // future through the catch below rather than the caller.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException("Calls to "
                                    + "setForegroundAsync() must complete before a "
                                    + "ListenableWorker signals completion of work by "
                                    + "returning an instance of Result.");
                        }

                        foregroundProcessor.startForeground(workSpecId, info);

                        Intent intent = SystemForegroundDispatcher
                                .b(context, workSpecId, info);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable t) {
                    // Catching Throwable keeps every failure off the background thread and records
                    // it in the future instead.
                    future.setException(t);
                }
            }
        });
        return future;
    }
}
