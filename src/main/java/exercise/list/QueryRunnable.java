/*
 * Delayed task posted by QueryListener.onQueryTextChange; when run, it passes the text captured at
 * posting time to QueryListener.dispatchQuery.
 */
package exercise.list;

final public class QueryRunnable implements Runnable {
    public final ExerciseSearchFragment.QueryListener listener;
    public final String query;

    public QueryRunnable(ExerciseSearchFragment.QueryListener queryListener, String newText) {
        listener = queryListener;
        query = newText;
    }

    @Override
    public final void run() {
        ExerciseSearchFragment.QueryListener.dispatchQuery(listener, query);
    }

}
