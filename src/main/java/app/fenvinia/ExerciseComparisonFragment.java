package app.fenvinia;

import android.os.Bundle;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForComparisonEvent;
import com.github.talderia.galtavo.util.InstanceHolder;

/**
 * An exercise comparison exercise picker
 */
public class ExerciseComparisonFragment extends BaseExercisePickerFragment {

  // Whether the selected exercise is used in a comparison
  private boolean forComparison;

  /**
   * Create a new instance of the comparison fragment
   *
   * @param forComparison whether the new exercise selected should be used in a comparison
   */
  public static ExerciseComparisonFragment newInstance(boolean forComparison) {
    ExerciseComparisonFragment fragment = new ExerciseComparisonFragment();
    Bundle args = new Bundle();
    // The key must match the one read in readArguments.
    args.putBoolean("is_for_comparison", forComparison);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Read any arguments passed to the fragment
   */
  private void readArguments() {
    Bundle args = getArguments();
    // Without arguments forComparison keeps its default of false.
    if (args != null) {
      forComparison = args.getBoolean("is_for_comparison");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are read only after super.onCreate, so forComparison is false until this runs.
    readArguments();
  }

  @Override
  public void onExerciseSelected(Exercise exercise) {
    ExerciseSelectedForComparisonEvent event = new ExerciseSelectedForComparisonEvent(
            exercise, forComparison
    );
    // The flag travels with the event; this picker does not dismiss itself after posting.
    InstanceHolder.getInstance().post(event);
  }

}
