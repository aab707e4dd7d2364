/*
 * Runs on the wrapper's executor and checks the listener again under the wrapper's lock, since
 * clear() may run after posting; holding the lock during the callback makes clear() wait.
 */
package tasks;

/**
 * This wrapper manages calling interface methods on a provided Executor.
 */
final class CompleteNotifier<TResult> implements Runnable {
    private final CompleteListenerWrapper<TResult> wrapper;
    private final Task task;

    CompleteNotifier(CompleteListenerWrapper<TResult> wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (wrapper.lock) {
            if (wrapper.listener != null) {
                wrapper.listener.onComplete(task);
            }
        }
    }
}
