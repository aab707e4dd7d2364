package tasks;

/**
 * {@code TaskCompletionSource} represents the producing side of a {@link Task} and has control over
 * its {@link Task}.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Created with the source and never replaced, so getTask always returns the same instance.
     */
    private final TaskImpl<TResult> task = new TaskImpl<>();

    /**
     * Gets the {@link Task} controlled by this {@code TaskCompletionSource}
     */
    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    /**
     * Sets the result.
     */
    public void setResult(TResult result) {
        task.setResult(result);
    }

    /**
     * Tries to set an exception.
     */
    public boolean trySetException(Exception exception) {
        // The try variants return the task's own answer to whether the outcome was accepted.
        return task.trySetException(exception);
    }

    /**
     * Tries to set the result.
     */
    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }
}
