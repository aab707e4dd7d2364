/*
 * Receives the finished task whatever its outcome, through CompleteListenerWrapper.
 */
package tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);

}
