/*
 * Click listener that forwards the clicked view and its captured ExerciseViewHolder to the static
 * ExerciseAdapter.ExerciseViewHolder.handleClick.
 */
package exercise.list;

import android.view.View;

final public class HolderClickListener implements View.OnClickListener {
    public final ExerciseAdapter.ExerciseViewHolder holder;

    public HolderClickListener(ExerciseAdapter.ExerciseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ExerciseAdapter.ExerciseViewHolder.handleClick(holder, view);
    }
}
