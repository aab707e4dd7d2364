package tasks;

/**
 * One listener registration, handed the finished task by ListenerQueue.
 */
interface ListenerWrapper<TResult> {
    void onComplete(Task<TResult> task);

    /*
     * This method clears the wrapped listener. Subsequent calls to onComplete
     * do nothing.
     */
    void clear();
}
