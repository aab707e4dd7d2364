package com.github.talderia.galtavo.util;

import android.os.AsyncTask;

/**
 * Cancels background tasks that may be null or already finished.
 */
public final class TaskUtils {

    private TaskUtils() {
    }

    /**
     * Cancels every given task that is not null, interrupting it if it is running.
     */
    public static void cancel(AsyncTask<?, ?, ?>... tasks) {
        if (tasks == null) {
            return;
        }
        for (AsyncTask<?, ?, ?> task : tasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
    }

    public static void cancelTask(AsyncTask<?, ?, ?> task) {
        cancel(task);
    }

    public static void cancelTasks(AsyncTask<?, ?, ?>... tasks) {
        cancel(tasks);
    }

    /**
     * True while the task is pending or running and has not been cancelled.
     */
    public static boolean isRunning(AsyncTask<?, ?, ?> task) {
        return task != null && !task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED;
    }
}
