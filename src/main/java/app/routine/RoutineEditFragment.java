/*
 * Dialog for creating a routine or editing an existing one. Edit mode applies when a routine could
 * be loaded from the routine_id argument. onCreate loads the routine before onCreateView fills the
 * fields, and the delete button is shown only in edit mode. Saving, from the button or, in create
 * mode, the menu item, trims both fields and rejects an empty or duplicate name. It then inserts
 * or updates through RoutineDao and reports the result to the host ExerciseListActivity.
 */
package app.routine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.db.RoutineDao;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.util.ToastUtils;


public class RoutineEditFragment extends DialogFragment {

    /**
     * Null in create mode; every isEditing check depends on this field, which is set once in
     * onCreate.
     */
    private Routine mRoutine;

    private EditText mRoutineNameEdit;
    private EditText mRoutineNotesEdit;

    /**
     * Set in onAttach by a cast, so this dialog must be attached to an ExerciseListActivity or the
     * cast throws.
     */
    private ExerciseListActivity mActivity;

    private View.OnClickListener mSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveRoutine();
        }
    };

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteRoutine();
        }
    };

    /**
     * Dismisses before calling the activity, so the dialog is gone when the host reacts; on a
     * failed delete the dialog stays open with an error toast.
     */
    private void deleteRoutine() {
        if (new RoutineDao(getContext()).deleteRoutine(mRoutine.getId())) {
            dismissAllowingStateLoss();
            mActivity.onRoutineDeleted(mRoutine);
            ToastUtils.showToast(getContext(), R.string.routine_deleted_message);
        } else {
            ToastUtils.showToast(getContext(), R.string.routine_deleted_error_message);
        }
    }

    /**
     * The routine returned in the insert result, not the one built here, is the one passed to the
     * activity.
     */
    private void createRoutine(String name, String notes) {
        RoutineDao routineDao = new RoutineDao(getContext());
        OperationResult<Routine> result = routineDao.insertRoutine(new Routine(name, notes));

        if (result.isSuccess()) {
            Routine newRoutine = result.getItem();
            dismissAllowingStateLoss();
            mActivity.onRoutineCreated(newRoutine);

        } else {
            ToastUtils.showToast(getContext(), R.string.create_routine_error_message);
        }
    }

    /**
     * A fragment made without these arguments skips the lookup in loadRoutine and opens in create
     * mode.
     */
    public static RoutineEditFragment newInstance(long routineId) {
        RoutineEditFragment fragment = new RoutineEditFragment();

        Bundle args = new Bundle();
        args.putLong("routine_id", routineId);

        fragment.setArguments(args);

        return fragment;
    }

    private void loadRoutine() {
        if (getArguments() != null) {
            long routineId = getArguments().getLong("routine_id");

            RoutineDao routineDao = new RoutineDao(getContext());
            mRoutine = routineDao.findById(routineId);
        }
    }

    private void setupButtons(View view) {
        view.findViewById(R.id.save_button).setOnClickListener(mSaveClickListener);
        view.findViewById(R.id.delete_button).setOnClickListener(mDeleteClickListener);
    }

    /**
     * The divider and the delete button share one visibility rule: shown only when editing.
     */
    private void setupDeleteVisibility(View view) {
        View divider = view.findViewById(R.id.vertical_divider_1);
        View deleteButton = view.findViewById(R.id.delete_button);

        divider.setVisibility(isEditing() ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(isEditing() ? View.VISIBLE : View.GONE);
    }

    private void setupFields(View view) {
        mRoutineNameEdit = view.findViewById(R.id.routine_name_edit);
        mRoutineNotesEdit = view.findViewById(R.id.routine_notes_edit);

        if (isEditing()) {
            mRoutineNameEdit.setText(mRoutine.getName());
            mRoutineNotesEdit.setText(mRoutine.getNotes());
        }
    }

    private boolean isEditing() {
        return mRoutine != null;
    }

    /**
     * Returns false after a toast for an empty name or for a name RoutineDao already has. The
     * duplicate lookup is skipped when an edited routine keeps its name, so saving it unchanged is
     * not seen as a duplicate of itself. Example: editing "Push" to "Pull" while "Pull" exists
     * fails, while leaving it as "Push" passes.
     */
    private boolean validateName(String name) {
        // Check name present
        if (TextUtils.isEmpty(name)) {
            if (isEditing()) {
                Toast.makeText(getContext(), R.string.create_routine_name_error, Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.showToast(getContext(), R.string.create_routine_name_error);
            }

            return false;
        }

        // Editing and name not modified so fine
        if (isEditing() && (!isEditing() || name.equals(mRoutine.getName()))) {
            return true;
        }

        // Check no routine with same name
        RoutineDao routineDao = new RoutineDao(getContext());
        if (!routineDao.nameExists(name)) {
            return true;
        }

        if (isEditing()) {
            Toast.makeText(getContext(), R.string.create_routine_duplicate_routine_message, Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.showToast(getContext(), R.string.create_routine_duplicate_routine_message);
        }

        return false;
    }

    /**
     * Both fields are trimmed first, so a name made only of spaces counts as empty in
     * validateName.
     */
    private void saveRoutine() {
        String name = mRoutineNameEdit.getText().toString().trim();
        String notes = mRoutineNotesEdit.getText().toString().trim();

        if (!validateName(name)) {
            return;
        }

        if (isEditing()) {
            updateRoutine(name, notes);
        } else {
            createRoutine(name, notes);
        }
    }

    /**
     * Name and notes are written into mRoutine before the update, so the in-memory routine holds
     * the new values whether or not the update succeeds.
     */
    private void updateRoutine(String name, String notes) {
        RoutineDao routineDao = new RoutineDao(getContext());

        mRoutine.setName(name);
        mRoutine.setNotes(notes);

        if (routineDao.updateRoutine(mRoutine).isSuccess()) {
            dismissAllowingStateLoss();
            mActivity.onRoutineUpdated(mRoutine);
            Toast.makeText(getContext(), R.string.routine_update_message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.create_routine_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is set only in edit mode and only when the fragment is shown as a dialog.
        if (isEditing() && getDialog() != null) {
            getDialog().setTitle(R.string.edit_routine_title);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = (ExerciseListActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadRoutine();

        // The menu with the save item is offered only when creating; in edit mode only the save
        // button saves.
        if (!isEditing()) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.create_routine, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routine_edit, null);

        setupFields(view);
        setupDeleteVisibility(view);
        setupButtons(view);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.saveMenuItem) {
            saveRoutine();
        }

        // Reports every item as handled, though only saveMenuItem triggers a save.
        return true;
    }
}
