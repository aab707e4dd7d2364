/*
 * Background-task result callback that casts the result to List and hands it with its fragment to
 * GraphFragment.forwardDataLoaded; a non-List result throws ClassCastException.
 */
package app.ui;

import app.task.BackgroundTask;

import java.util.List;

public final class ListResultCallback implements BackgroundTask.ResultCallback {
    public final GraphFragment fragment;

    public ListResultCallback(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.task.BackgroundTask.ResultCallback
    public final void onResult(Object obj) {
        GraphFragment.forwardDataLoaded(this.fragment, (List) obj);
    }
}
