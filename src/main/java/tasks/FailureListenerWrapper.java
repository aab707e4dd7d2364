/*
 * Forwards only failures: a task that is neither successful nor canceled posts a FailureNotifier,
 * while successful and canceled tasks are ignored. The early lock check skips posting once clear()
 * has run, and the notifier checks again before calling.
 */
package tasks;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

final class FailureListenerWrapper<TResult> implements ListenerWrapper<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    OnFailureListener listener;

    public FailureListenerWrapper(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new FailureNotifier<>(this, task));
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            listener = null;
        }
    }
}
