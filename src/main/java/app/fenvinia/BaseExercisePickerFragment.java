package app.fenvinia;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.DialogSizer;

import exercise.list.ExerciseSearchFragment;

/**
 * The exercise picker fragment
 */
public abstract class BaseExercisePickerFragment extends DialogFragment implements ExerciseSelectionListener {

  /**
   * @return whether the picker is only used for a selection
   */
  protected boolean isSelectionOnly() {
    return false;
  }

  /**
   * @return if adding a new exercise is allowed
   */
  protected boolean isAddAllowed() {
    return false;
  }

  /**
   * @return the picker value, or 0 if no picker fragment is shown
   */
  protected long getPickerValue() {
    // Returns 0 when the container is empty or holds a different fragment type.
    ExerciseSearchFragment pickerFragment = findPickerFragment();
    if (pickerFragment != null) {
      return pickerFragment.getSelectedId();
    }
    return 0;
  }

  /**
   * @return the title for the dialog
   */
  protected String getDialogTitle() {
    return getString(R.string.picker_select_exercise_title);
  }

  /**
   * Returns null instead of failing a cast when the contained fragment is not a search fragment.
   */
  private ExerciseSearchFragment findPickerFragment() {
    Fragment f = findFragmentInContainer();
    if (f instanceof ExerciseSearchFragment) {
      return (ExerciseSearchFragment) f;
    }
    return null;
  }

  /**
   * @return the fragment currently being shown in the container, or null
   * if no fragment exists in the container
   */
  protected Fragment findFragmentInContainer() {
    return getChildFragmentManager().findFragmentById(R.id.picker_fragment_container);
  }

  private void showPickerFragment() {
    ExerciseSearchFragment f = newPickerFragment();
    replaceFragment(f);
  }

  private ExerciseSearchFragment newPickerFragment() {
    // Subclasses choose the selection-only and add-allowed flags through the two overridable
    // getters above.
    return ExerciseSearchFragment.newInstance(isSelectionOnly(), isAddAllowed());
  }

  private void replaceFragment(Fragment fragment) {
    FragmentTransaction transaction = getChildFragmentManager()
      .beginTransaction();
    transaction.add(R.id.picker_fragment_container, fragment);
    transaction.commit();
  }

  /**
   * Passes back key presses on the dialog to the picker fragment
   */
  private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Only the key-up of back is forwarded, so each press reaches the picker once, not once for
      // down and once for up.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
        ExerciseSearchFragment fragment = findPickerFragment();
        if (fragment != null) {
          // The picker's answer decides whether the key is consumed; false leaves back to the
          // dialog's own handling.
          return fragment.handleBackPress();
        }
      }
      // Other keys, and back when no search fragment is shown, are never consumed here.
      return false;
    }
  };

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Sizing runs on every call, including after the dialog is recreated.
    resizeDialog();
  }

  /**
   * Resize the current dialog
   */
  private void resizeDialog() {
    DialogSizer.forDialog(getDialog())
      .fillScreenHeight()
      .applySize();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Skipped when restoring from saved state, so the picker is added only on first creation and
    // not a second time.
    if (savedInstanceState == null) {
      showPickerFragment();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_exercise_picker, null);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Title and key listener are set on each dialog creation, so they also apply after recreation.
    dialog.setTitle(getDialogTitle());
    dialog.setOnKeyListener(keyListener);
    return dialog;
  }
}
