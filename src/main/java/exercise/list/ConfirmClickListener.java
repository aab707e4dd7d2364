/*
 * Dialog button handler that forwards each click, together with the captured fragment and
 * PeriodSetting.Option, to the static ExerciseListFragment.onRemoveFavouriteClick.
 */
package exercise.list;

import android.content.DialogInterface;

final public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ExerciseListFragment fragment;
    public final PeriodSetting.Option callback;

    public ConfirmClickListener(ExerciseListFragment fragment, PeriodSetting.Option callback) {
        this.fragment = fragment;
        this.callback = callback;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ExerciseListFragment.onRemoveFavouriteClick(fragment, callback, dialogInterface, i);
    }
}
