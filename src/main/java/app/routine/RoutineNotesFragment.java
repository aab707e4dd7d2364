/*
 * Notes editor for one routine, built on EditableFragment; onCreate loads the routine from the
 * routine_id argument. The base class's hooks read, test and save the routine's notes through
 * RoutineDao. onSave refuses empty notes, while onAdd stores empty notes and closes.
 */
package app.routine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.db.RoutineDao;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Routine;
import ui.EditableFragment;

public class RoutineNotesFragment extends EditableFragment {
    private Routine mRoutine;

    public static RoutineNotesFragment newInstance(long routineId) {
        RoutineNotesFragment fragment = new RoutineNotesFragment();

        Bundle args = new Bundle();
        args.putLong("routine_id", routineId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Without arguments mRoutine stays null, and the dialog is closed instead.
     */
    private void loadRoutine() {
        if (getArguments() != null) {
            long routineId = getArguments().getLong("routine_id");

            RoutineDao routineDao = new RoutineDao(getContext());
            mRoutine = routineDao.findById(routineId);
        } else {
            dismissAllowingStateLoss();
        }
    }

    private boolean saveNotes(String notes) {
        mRoutine.setNotes(notes);

        RoutineDao dao = new RoutineDao(getContext());

        return dao.updateRoutine(mRoutine).isSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRoutine();
    }

    /**
     * Writes empty notes, then dismisses; the update result is not checked.
     */
    @Override
    protected void onAdd() {
        saveNotes("");
        dismiss();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.emoji_routine_notes_header);
    }

    @Override
    protected String getValue() {
        return mRoutine.getNotes();
    }

    /**
     * canEdit is true only for non-empty notes.
     */
    @Override
    protected boolean canEdit() {
        return !TextUtils.isEmpty(mRoutine.getNotes());
    }

    @Override
    protected void onSave(String newValue) {
        // Empty input is rejected with a toast before anything is written; saveNotes' result is
        // not checked before showText.
        if (TextUtils.isEmpty(newValue)) {
            Toast.makeText(getContext(), R.string.routine_notes_empty_error_message, Toast.LENGTH_SHORT).show();
            return;
        }

        saveNotes(newValue);
        showText(newValue);
    }

}
