/*
 * Forwards only successful completions, posting a SuccessNotifier to the executor; failed or
 * canceled tasks post nothing. The listener may accept any supertype of TResult. The lock check
 * skips posting once clear() has run.
 */
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

final class SuccessListenerWrapper<TResult> implements ListenerWrapper<TResult>{
    private final Executor executor;
    final Object lock = new Object();
    OnSuccessListener<? super TResult> listener;

    public SuccessListenerWrapper(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessNotifier<>(this, task));
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            listener = null;
        }
    }
}
