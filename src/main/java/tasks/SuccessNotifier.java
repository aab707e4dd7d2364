/*
 * Passes task.getResult() to the success listener on the executor's thread, checking again under
 * the wrapper's lock so a listener cleared after posting is not called.
 */
package tasks;

final class SuccessNotifier<TResult> implements Runnable {
    private final SuccessListenerWrapper<TResult> wrapper;
    private final Task<TResult> task;

    SuccessNotifier(SuccessListenerWrapper<TResult> wrapper, Task<TResult> task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (wrapper.lock) {
            if (wrapper.listener != null) {
                wrapper.listener.onSuccess(task.getResult());
            }
        }
    }
}
