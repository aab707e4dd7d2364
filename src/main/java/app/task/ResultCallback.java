/*
 * Receives the result a background task delivers in onPostExecute.
 */
package app.task;

public interface ResultCallback<T> {
    void onResult(T result);
}
