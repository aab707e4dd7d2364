package app.fenvinia;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForGroupEvent;
import com.github.talderia.galtavo.util.InstanceHolder;

/**
 * The exercise picker dialog for selecting an exercise for a group
 */
public class GroupFenviNiaFragment extends BaseFenviNiaFragment {

  /**
   * Takes no arguments; a selection is only published as an event.
   */
  public static GroupFenviNiaFragment newInstance() {
    return new GroupFenviNiaFragment();
  }

  @Override
  public void onExerciseSelected(Exercise exercise) {
    ExerciseSelectedForGroupEvent event = new ExerciseSelectedForGroupEvent(exercise);
    // This picker does not dismiss itself after posting.
    InstanceHolder.getInstance().post(event);
  }

}
