package app.fenvinia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.Callback;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import ui.merge.ExerciseMergeFragment;

/**
 * An exercise picker that shows the training log selection dialog for the
 * selected exercise and the exercise passed in the arguments
 */
public class AbsTrainingLogExercisePickerFragment extends BaseExercisePickerFragment {

  /**
   * Request code matched in onActivityResult to recognise the add-exercise result.
   */
  private static final int REQUEST_ADD_EXERCISE = 107;

  /**
   * Read from arguments; with none, date stays null and exerciseId stays 0.
   */
  private String date;
  private Callback pendingCallback;
  private long exerciseId;

  private View.OnClickListener cancelClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      dismiss();
    }
  };

  private View.OnClickListener addClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      launchAddExercise();
    }
  };

  public static AbsTrainingLogExercisePickerFragment newInstance(String date, long exerciseId) {
    AbsTrainingLogExercisePickerFragment fragment = new AbsTrainingLogExercisePickerFragment();
    Bundle args = new Bundle();
    args.putString("date", date);
    args.putLong("exercise_id", exerciseId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Replaces the base layout with one that also holds the add and cancel buttons.
    View view = inflater.inflate(R.layout.dialog_exercise_picker_with_buttons, container, false);

    Button addButton = ViewUtils.findView(view, R.id.picker_add_button);
    addButton.setText(R.string.picker_add_exercise);
    addButton.setOnClickListener(addClickListener);

    Button cancelButton = ViewUtils.findView(view, R.id.picker_cancel_button);
    cancelButton.setText(R.string.cancel);
    cancelButton.setOnClickListener(cancelClickListener);

    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      date = args.getString("date");
      exerciseId = args.getLong("exercise_id");
    }
  }

  @Override
  public void onExerciseSelected(Exercise exercise) {
    // The selected exercise must differ from the one passed in the arguments
    if (exercise.getId() == exerciseId) {
      // Picking the same exercise only shows a toast and keeps the picker open.
      ToastUtils.show(getActivity(), R.string.picker_same_exercise_error);
      return;
    }

    // Both ids go to the selection dialog, the argument one first and the picked one second.
    showTrainingLogSelection(exercise.getId());
  }

  private void showTrainingLogSelection(long selectedExerciseId) {
    // Show the training log selection dialog
    ExerciseMergeFragment fragment = ExerciseMergeFragment.newInstance(
            date, exerciseId, selectedExerciseId
    );
    FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "abs_training_log_selection_dialog_fragment");

    // Close the picker
    dismiss();
  }

  /**
   * Launch the add exercise screen
   */
  protected void launchAddExercise() {
    // Passes the current picker value, which is 0 when no search fragment is shown.
    Intent i = ExerciseAddEditActivity.createIntent(requireContext(), getPickerValue(), false);
    startActivityForResult(i, REQUEST_ADD_EXERCISE);
  }

  /*
      Add exercise
   */

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for this request code is handled; super still runs for every result.
    if (requestCode == REQUEST_ADD_EXERCISE && resultCode == Activity.RESULT_OK) {
      handleAddResult(data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void handleAddResult(Intent data) {
    // A missing result intent or exercise extra is ignored without feedback.
    if (data == null) {
      return;
    }

    // Only continue if the exercise is not null
    final Exercise exercise = data.getParcelableExtra("exercise");
    if (exercise == null) {
      return;
    }

    // Selection is deferred to onResume instead of running inside onActivityResult; a newer result
    // replaces an unrun one.
    pendingCallback = new Callback() {
      @Override
      public void run() {
        onExerciseSelected(exercise);
      }
    };
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs the pending selection at most once, then clears it so a later onResume does not repeat it.
    if (pendingCallback != null) {
      pendingCallback.run();
      pendingCallback = null;
    }
  }

}
