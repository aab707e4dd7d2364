/*
 * Shows one training log with its comment in a dialog for editing. onCreate loads the log and its
 * exercise by the id that newInstance stored. onCreateView binds them to the edit view and wires
 * the save, delete and cancel buttons, and onActivityCreated titles and sizes the window. The
 * cancel button and a dismiss request both go through onCancelRequested, which shows a discard
 * alert when the edit view reports changes.
 */
package app.galvotra;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.editset.TrainingLogWithCommentEditView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.TrainingLogWithComment;
import com.github.talderia.galtavo.util.ConfirmationDialog;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

public class TrainingLogCommentDialog extends DialogFragment {
    /**
     * Assigned only in onCreateView; hasUnsavedChanges and saveTrainingLog read it without a null
     * check, so they need the view to have been created.
     */
    private TrainingLogWithCommentEditView editView;
    /**
     * These empty defaults stay in use when the fragment has no arguments, because onCreate
     * replaces them only when arguments exist.
     */
    private TrainingLogWithComment trainingLog = new TrainingLogWithComment();
    private Exercise exercise = new Exercise();
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingLogCommentDialog.this.saveTrainingLog();
        }
    };
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingLogCommentDialog.this.confirmDelete();
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrainingLogCommentDialog.this.onCancelRequested();
        }
    };

    /**
     * Static entry point used by DiscardClickListener, so a click on the discard button ends up
     * dismissing this fragment.
     */
    public static void onNegativeButtonClicked(TrainingLogCommentDialog trainingLogCommentDialog, DialogInterface dialogInterface, int i) {
        trainingLogCommentDialog.dismissDialog(dialogInterface, i);
    }

    /**
     * Called by CloseRequestCallback when the dialog utility reports a dismiss, routing it through
     * the same unsaved-changes check as the cancel button.
     */
    public static void onDialogDismissRequested(TrainingLogCommentDialog trainingLogCommentDialog) {
        trainingLogCommentDialog.onCloseRequested();
    }

    private void showDiscardDialog() {
        // The positive button is labelled cancel and has no listener, so it only closes the alert
        // and leaves this dialog open; the negative discard button dismisses this dialog.
        new AlertDialog.Builder(getContext()).setTitle(R.string.dialog_unsaved_changes_title).setMessage(R.string.dialog_unsaved_changes_message).setPositiveButton(R.string.dialog_button_cancel, null).setNegativeButton(R.string.dialog_button_discard, new DiscardClickListener(this)).create().show();
    }

    private void dismissDialog(DialogInterface dialog, int which) {
        dismiss();
    }

    private void onCloseRequested() {
        onCancelRequested();
    }

    private void onCancelRequested() {
        // Example: with edits pending, the alert appears and the dialog stays; with none, the
        // dialog closes at once.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            dismiss();
        }
    }

    private boolean hasUnsavedChanges() {
        return this.editView.hasChanges();
    }

    private void saveTrainingLog() {
        // A failed result shows the required-fields toast and keeps the dialog open. Otherwise the
        // dialog closes only when the DAO call returns true, and a false return leaves it open
        // with no message.
        OperationResult<TrainingLogWithComment> result = this.editView.getEditedTrainingLog();
        if (!result.isSuccess()) {
            ToastUtils.show(getActivity(), R.string.log_complete_required_fields);
        } else if (new TrainingLogDao(getActivity()).deleteLogWithComment(result.getItem())) {
            ToastUtils.show(getActivity(), R.string.toast_log_updated);
            dismiss();
        }
    }

    private void confirmDelete() {
        // Nothing is deleted until the user confirms in the confirmation dialog.
        ConfirmationDialog.create(getActivity(), R.string.delete_set_title, R.string.delete_set_message, new ConfirmationDialog.ConfirmationDialogCallback() {
            @Override
            public void onConfirm() {
                // Acts on the log loaded in onCreate, not on the edited copy, so unsaved edits make no
                // difference here.
                if (new TrainingLogDao(TrainingLogCommentDialog.this.getActivity()).deleteLog(TrainingLogCommentDialog.this.trainingLog)) {
                    Toast.makeText(TrainingLogCommentDialog.this.getActivity(), R.string.toast_deleted_latest_exercise, Toast.LENGTH_SHORT).show();
                    TrainingLogCommentDialog.this.dismiss();
                }
            }
        }).show();
    }

    /**
     * Stores the id under the key that onCreate reads, so onCreate can look the log up from the
     * arguments.
     */
    public static TrainingLogCommentDialog newInstance(long trainingLogId) {
        TrainingLogCommentDialog fragment = new TrainingLogCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("training_log_id", trainingLogId);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Sets the dialog's title, close handling and width.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog can return null, for example when the fragment is shown embedded instead of as
        // a dialog; in that case none of this setup runs.
        if (dialog != null) {
            dialog.setTitle(R.string.edit_set_title);
            DialogUtils.setDismissListener(dialog, new CloseRequestCallback(this));
            DialogSizer.forDialog(dialog).useMinWidth().applySize();
        }
    }

    // Loads the training log named in the arguments and its exercise.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            long trainingLogId = args.getLong("training_log_id");
            this.trainingLog = new TrainingLogDao(getActivity()).findCommentedLog(trainingLogId);
            // The exercise lookup uses the loaded log's exercise id, so the log must be loaded
            // first.
            this.exercise = new ExerciseDao(getActivity()).getById(this.trainingLog.getExerciseId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_training_log_comment, container, false);
        this.editView = ViewUtils.findView(view, R.id.training_log_with_comment_edit_view);
        // Binding runs after onCreate, so the edit view receives the loaded log and exercise, or
        // the empty defaults when no arguments were given.
        this.editView.bind(this.trainingLog, this.exercise);
        // Hides the edit view's own delete button, leaving the dialog's delete button, which asks
        // for confirmation, as the only delete control.
        this.editView.findViewById(R.id.edit_set_delete_button).setVisibility(View.GONE);
        view.findViewById(R.id.save_button).setOnClickListener(this.saveListener);
        view.findViewById(R.id.delete_button).setOnClickListener(this.deleteListener);
        view.findViewById(R.id.cancel_button).setOnClickListener(this.cancelListener);
        return view;
    }
}
