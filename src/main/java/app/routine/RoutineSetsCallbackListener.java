/*
 * Result callback that casts the delivered result to a List and passes it, with the
 * RoutineSectionLogFragment given at construction, to onLogsLoaded; a non-List result throws
 * ClassCastException.
 */
package app.routine;

import app.task.ResultCallback;

import java.util.List;

public final class RoutineSetsCallbackListener implements ResultCallback {

    public final RoutineSectionLogFragment routineFragment;

    public RoutineSetsCallbackListener(RoutineSectionLogFragment routineFragment) {
        this.routineFragment = routineFragment;
    }

    @Override
    public final void onResult(Object result) {
        RoutineSectionLogFragment.onLogsLoaded(this.routineFragment, (List) result);
    }
}
