/*
 * Casts the delivered state to PeriodSetting.RoutineChangeListener and passes it, with the
 * captured fragment, to ExerciseListFragment.onLoadResultStatic; a result of another type throws
 * ClassCastException.
 */
package exercise.list;

import app.task.ResultCallback;

final public class ExerciseListResultCallback implements ResultCallback {
    public final ExerciseListFragment fragment;

    public ExerciseListResultCallback(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onResult(Object state) {
        ExerciseListFragment.onLoadResultStatic(fragment, (PeriodSetting.RoutineChangeListener)state);
    }
}
