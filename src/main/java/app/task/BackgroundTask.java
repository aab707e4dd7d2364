/*
 * Base for an AsyncTask that computes one value through computeResult and delivers it in
 * onPostExecute. It holds only the application context and a weakly referenced callback. The
 * result is dropped if that callback has been collected.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class BackgroundTask<T> extends AsyncTask<Void, Void, T> {

    protected final Context appContext;
    protected final WeakReference<ResultCallback<T>> callbackRef;

    public BackgroundTask(Context context, ResultCallback<T> callback) {
        this.appContext = context.getApplicationContext();
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected T doInBackground(Void... params) {
        return computeResult();
    }

    protected abstract T computeResult();

    @Override
    protected void onPostExecute(T result) {
        ResultCallback<T> callback = callbackRef.get();
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
