package tasks;

/**
 * {@code Tasks} is a collection of utilities for {@link Task}.
 *
 */
public final class Tasks {
    /**
     * Creates a {@code Task} that has been completed successfully.
     * @param value the value for the successful {@code Task}.
     */
    public static <TResult> Task<TResult> forResult(TResult value) {
        // Completed before it is returned, so callers always get an already finished task.
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setResult(value);
        return task;
    }

    /**
     * Creates a {@code Task} that has failed with the specified reason.
     * @param exception the exception for the failed {@code Task}.
     */
    public static <TResult> Task<TResult> forException(Exception exception) {
        // Same as forResult, but the returned task is already failed.
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setException(exception);
        return task;
    }

}
