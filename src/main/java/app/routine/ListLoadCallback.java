/*
 * Raw ResultCallback that casts the loaded result to a List and hands it to
 * RoutineFragment.handleSectionsLoaded; a result that is not a List throws ClassCastException.
 */
package app.routine;

import java.util.List;

import app.task.ResultCallback;

public final class ListLoadCallback implements ResultCallback {

    public final RoutineFragment host;

    public ListLoadCallback(RoutineFragment host) {
        this.host = host;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List) obj;
        RoutineFragment.handleSectionsLoaded(this.host, list);
    }
}
