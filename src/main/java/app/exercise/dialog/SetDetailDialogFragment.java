/*
 * Displays one training-log set in a dialog. newInstance packs the log id and edit flag into
 * arguments, onCreate reads them back, and onCreateView loads the set with its comment through
 * TrainingLogDao and fills the views. Both buttons get listener objects that call the static
 * handlers with this fragment. The edit handler passes the same log id to
 * TrainingLogCommentDialog.
 */
package app.exercise.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.TrainingLogDao;
import app.galvotra.TrainingLogCommentDialog;
import app.traininglog.NameJoiner;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.TrainingLogWithComment;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;

/**
 * Shows one set: its exercise, day, values and comment. When editing is allowed the first button
 * opens the set's editor; the second closes the dialog.
 */
public class SetDetailDialogFragment extends DialogFragment {

    private static final String ARG_LOG_ID = "training_log_id";
    private static final String ARG_EDIT_ENABLED = "edit_enabled";

    /**
     * Both keep their defaults, 0 and false, when no arguments were set.
     */
    private long logId;
    private boolean isEditEnabled;

    public static SetDetailDialogFragment newInstance(long logId, boolean isEditEnabled) {
        SetDetailDialogFragment dialog = new SetDetailDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_LOG_ID, logId);
        args.putBoolean(ARG_EDIT_ENABLED, isEditEnabled);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same result as newInstance; it only delegates.
     */
    public static SetDetailDialogFragment create(long logId, boolean isEditEnabled) {
        return newInstance(logId, isEditEnabled);
    }

    public static void onEditButtonClick(SetDetailDialogFragment handler, View view) {
        // The comment dialog is shown through the parent manager before dismiss, while this
        // fragment is still attached to it.
        FragmentUtils.showDialogFragment(handler.getParentFragmentManager(),
                TrainingLogCommentDialog.newInstance(handler.logId), "training_log_comment_dialog_fragment");
        handler.dismiss();
    }

    public static void onCloseButtonClick(SetDetailDialogFragment handler, View view) {
        handler.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            logId = args.getLong(ARG_LOG_ID);
            isEditEnabled = args.getBoolean(ARG_EDIT_ENABLED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_detail, container, false);
        // The one query brings the set with its exercise's name and its comment.
        TrainingLogWithComment log = new TrainingLogDao(requireContext()).findCommentedLog(logId);
        // An id of 0 marks no matching set; the text views then keep their layout contents.
        boolean found = log.getId() != 0;
        if (found) {
            // The stored date is parsed as ISO and shown in the long format; the values line comes
            // from NameJoiner.formatSet.
            String comment = log.getComment();
            ((TextView) view.findViewById(R.id.set_detail_exercise)).setText(log.getExerciseName());
            ((TextView) view.findViewById(R.id.set_detail_date)).setText(
                    DateUtils.formatLongDate(DateUtils.parseIsoDate(log.getDate())));
            ((TextView) view.findViewById(R.id.set_detail_values)).setText(NameJoiner.formatSet(log));
            TextView commentText = view.findViewById(R.id.set_detail_comment);
            commentText.setText(comment != null ? comment : "");
            // A null comment hides the view; an empty comment keeps it visible with no text.
            commentText.setVisibility(comment != null ? View.VISIBLE : View.GONE);
        }
        View firstButton = view.findViewById(R.id.dialog_first_button);
        // Edit shows only when the caller allowed it and the set was found; the listener is
        // attached even while hidden.
        firstButton.setVisibility(isEditEnabled && found ? View.VISIBLE : View.GONE);
        firstButton.setOnClickListener(new EditButtonClickListener(this));
        view.findViewById(R.id.dialog_second_button).setOnClickListener(new CloseButtonClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the title is set only
        // when one exists.
        if (dialog != null) {
            dialog.setTitle(R.string.set_detail_title);
        }
    }
}
