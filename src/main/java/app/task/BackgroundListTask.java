/*
 * Base for an AsyncTask that builds a list off the main thread through computeResult and hands it
 * to a ResultCallback in onPostExecute. It keeps only the application context and a weak reference
 * to the callback. When the callback has already been collected, the result is dropped.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BackgroundListTask<T> extends AsyncTask<Void, Void, List<T>> {

    protected final Context appContext;
    protected final WeakReference<ResultCallback<List<T>>> callbackRef;

    public BackgroundListTask(Context context, ResultCallback<List<T>> callback) {
        this.appContext = context.getApplicationContext();
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected List<T> doInBackground(Void... params) {
        return computeResult();
    }

    protected abstract List<T> computeResult();

    @Override
    protected void onPostExecute(List<T> result) {
        ResultCallback<List<T>> callback = callbackRef.get();
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
