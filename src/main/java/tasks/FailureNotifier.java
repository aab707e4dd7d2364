/*
 * Delivers the task's exception on the executor's thread under the wrapper's lock, so a concurrent
 * clear() either prevents the call or waits until it finishes.
 */
package tasks;

/**
 * This wrapper manages calling interface methods on a provided Executor.
 */
final class FailureNotifier<TResult> implements Runnable {
    private final FailureListenerWrapper<TResult> wrapper;
    private final Task task;

    FailureNotifier(FailureListenerWrapper<TResult> wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (wrapper.lock) {
            if (wrapper.listener != null) {
                wrapper.listener.onFailure(task.getException());
            }
        }
    }
}
