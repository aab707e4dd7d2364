/*
 * Dialog for choosing what to add to a training log. If RoutineDao counts at least one routine, it
 * hosts RoutineSelectorFragment; otherwise it hosts ExerciseSearchFragment, in the child container
 * R.id.dialog_fragment. The add button opens ExerciseAddEditActivity for the exercise selected in
 * whichever ExerciseSearchFragment findLogFragment locates. The back key is offered to that same
 * fragment first. onCreate must set hasRoutine before onCreateDialog reads it to decide whether to
 * drop the title bar.
 */
package app.traininglog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.util.DialogSizer;

import app.db.RoutineDao;
import exercise.list.ExerciseSearchFragment;
import app.routine.RoutineListener;
import app.routine.RoutineSelectorFragment;

public class RoutineDialogFragment extends DialogFragment implements RoutineListener {
    /**
     * Set only in onCreate, so a routine added while the dialog is open does not change it.
     */
    private boolean hasRoutine;

    private Button addButton;
    private Button closeButton;

    private View.OnClickListener addExerciseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = ExerciseAddEditActivity.createIntent(requireContext(), getSelectedExerciseId(), false);
            // 101 is the request code the activity result is matched against
            getActivity().startActivityForResult(intent, 101);
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key-up of back is handled. Returning false for key-down, or when
            // handleBackPress returns false, leaves the dialog's own back handling in place.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                ExerciseSearchFragment fragment = findLogFragment();
                if (fragment != null) {
                    return fragment.handleBackPress();
                }
            }
            return false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DialogSizer.forDialog(getDialog())
                .fillScreenHeight()
                .useMinWidth()
                .applySize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasRoutine = new RoutineDao(getActivity()).count() > 0;

        // Skipped on recreation because the child fragment manager restores the previous child
        // itself. Adding again would put a second fragment in the container.
        if (savedInstanceState == null) {
            Fragment f;
            if (hasRoutine) {
                f = RoutineSelectorFragment.newInstance();
            } else {
                f = ExerciseSearchFragment.newInstance(false, false);
            }
            showFragment(f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.training_log_select_routine_exercise, container, false);

        addButton = layout.findViewById(R.id.button_add_exercise);
        addButton.setText(R.string.routine_add_exercise);
        addButton.setOnClickListener(addExerciseClickListener);

        closeButton = layout.findViewById(R.id.button_close_dialog);
        closeButton.setText(R.string.cancel);
        closeButton.setOnClickListener(closeClickListener);

        return layout;
    }

    @Override
    public void onRoutineChanged(Routine routine) {
        // For example, a routine with id 7 hides the add button, while id -1 shows it. addButton
        // must already have been set by onCreateView.
        boolean exists = routine.getId() != -1L;
        addButton.setVisibility(exists ? View.GONE : View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(R.string.training_log_add_dialog_title);
        dialog.setOnKeyListener(keyListener);

        // Window features must be requested before the dialog's content view is set, which is why
        // this happens here and not in onCreateView.
        if (hasRoutine) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    private long getSelectedExerciseId() {
        ExerciseSearchFragment fragment = findLogFragment();
        // Yields 0L when no ExerciseSearchFragment is found, and that 0L is what createIntent then
        // receives.
        return fragment != null ? fragment.getSelectedId() : 0L;
    }

    private ExerciseSearchFragment findLogFragment() {
        Fragment fragment = getCurrentFragment();

        // Looks at most one level deep: the container's own fragment, or the content fragment of a
        // RoutineSelectorFragment. Anything else, including an empty container, gives null.
        if (fragment instanceof ExerciseSearchFragment) {
            return (ExerciseSearchFragment) fragment;
        }
        if (fragment instanceof RoutineSelectorFragment) {
            Fragment child = ((RoutineSelectorFragment) fragment).getContentFragment();
            if (child instanceof ExerciseSearchFragment) {
                return (ExerciseSearchFragment) child;
            }
        }
        return null;
    }

    protected Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.dialog_fragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        // Uses add rather than replace and is called only from onCreate on a fresh start. commit
        // is asynchronous, so getCurrentFragment can return null until the transaction runs.
        t.add(R.id.dialog_fragment, fragment);
        t.commit();
    }
}
