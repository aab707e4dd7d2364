/*
 * Adapts an OnCompleteListener: every completion, whatever its outcome, posts a CompleteNotifier
 * to the executor unless clear() has already dropped the listener. lock and listener are
 * package-visible so the notifier can check them again when it runs.
 */
package tasks;

import java.util.concurrent.Executor;

final class CompleteListenerWrapper<TResult> implements ListenerWrapper<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    OnCompleteListener<TResult> listener;

    public CompleteListenerWrapper(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteNotifier<>(this, task));
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            listener = null;
        }
    }
}
