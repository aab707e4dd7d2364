/*
 * Picker dialog for choosing an exercise for a group: each selection is posted as an
 * ExerciseSelectedForGroupEvent through InstanceHolder, and the dialog is not dismissed here.
 */
package app.fenvinia;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForGroupEvent;
import com.github.talderia.galtavo.util.InstanceHolder;

/**
 * The exercise picker dialog for selecting an exercise for a group
 */
public class GroupExercisePickerFragment extends BaseExercisePickerFragment {

  public static GroupExercisePickerFragment newInstance() {
    return new GroupExercisePickerFragment();
  }

  @Override
  public void onExerciseSelected(Exercise exercise) {
    ExerciseSelectedForGroupEvent event = new ExerciseSelectedForGroupEvent(exercise);
    InstanceHolder.getInstance().post(event);
  }

}
