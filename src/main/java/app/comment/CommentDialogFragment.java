/*
 * Edit dialog for the one comment attached to an owner, which is identified by an owner type id
 * and an owner id. newInstance packs those ids and the editable flag into the arguments, and
 * onCreate reads them back and loads any stored comment through CommentDao. That loaded comment
 * decides whether saving updates or inserts, and whether the delete confirmation can be opened.
 * Each successful insert, update or delete shows a toast, posts a CommentEvent through
 * InstanceHolder and dismisses the dialog.
 */
package app.comment;

import app.db.CommentDao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.event.CommentEvent;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ToastUtils;

import ui.EditableFragment;

public class CommentDialogFragment extends EditableFragment {

    private long ownerTypeId;
    private long ownerId;
    /**
     * Stays null when no comment is stored for the owner, so canEdit is false and onSave inserts a
     * new comment.
     */
    private Comment comment;

    /**
     * Static entry point that DeleteConfirmListener uses to reach the private onDeleteConfirmed;
     * the dialog and which arguments are passed on but not used.
     */
    public static void onDeleteButtonClick(CommentDialogFragment fragment, DialogInterface dialog, int which) {
        fragment.onDeleteConfirmed(dialog, which);
    }

    /**
     * The positive button goes through DeleteConfirmListener to deleteComment; the negative button
     * has no listener.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.comment_delete_dialog_title)
                .setMessage(R.string.comment_delete_dialog_message)
                .setPositiveButton(R.string.delete, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    public static  CommentDialogFragment newInstance(long ownerType, long ownerId, boolean editable) {
        CommentDialogFragment instance = new CommentDialogFragment();

        Bundle args = new Bundle();
        args.putLong("owner_type_id", ownerType);
        args.putLong("owner_id", ownerId);
        args.putBoolean("editable", editable);
        // readArguments reads these keys back in onCreate. Missing keys read as 0 and false.
        instance.setArguments(args);

        return instance;
    }

    /**
     * Without arguments both ids stay 0 and setShowEditButton is never called.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            ownerTypeId = args.getLong("owner_type_id");
            ownerId = args.getLong("owner_id");
            setShowEditButton(args.getBoolean("editable"));
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteComment();
    }

    private void loadComment() {
        CommentDao commentDao = new CommentDao(getContext());
        // orNull turns an absent result into null, which canEdit then treats as a new comment.
        comment = commentDao.findByOwner(ownerTypeId, ownerId).orNull();
    }

    /**
     * Returns without touching the database when loadComment found nothing.
     */
    private void deleteComment() {
        if (comment == null) {
            return;
        }

        CommentDao commentDao = new CommentDao(getActivity());
        // The toast, the DELETE event and dismiss() happen only when the delete succeeds.
        if (commentDao.deleteComment(comment)) {
            ToastUtils.showToast(getContext(), R.string.toast_success_comment_deleted);
            postCommentEvent(comment, CommentEvent.Action.DELETE);
            dismiss();
        }
    }

    private void postCommentEvent(Comment comment, CommentEvent.Action action) {
        CommentEvent event = new CommentEvent(comment, action);
        InstanceHolder.getInstance().post(event);
    }

    private void insertComment(String input, String now) {
        Comment comment = new Comment(now, ownerTypeId, ownerId, input);

        CommentDao commentDao = new CommentDao(getActivity());
        // On failure nothing happens: no toast, no event, and the dialog stays open.
        if (commentDao.insertComment(comment).isSuccess()) {
            // The toast and dismiss run before the NEW event is posted.
            onCommentSaved();
            postCommentEvent(comment, CommentEvent.Action.NEW);
        }
    }

    private void onCommentSaved() {
        ToastUtils.showToast(getContext(), R.string.toast_success_comment_saved);
        dismiss();
    }

    /**
     * Mutates the loaded comment in place before the DAO call, so after a failed update the
     * in-memory comment already holds the new text and date.
     */
    private void updateComment(String input, String now) {
        comment.setComment(input);
        comment.setDate(now);

        CommentDao commentDao = new CommentDao(getActivity());
        if (commentDao.updateComment(comment).isSuccess()) {
            onCommentSaved();
            postCommentEvent(comment, CommentEvent.Action.UPDATE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments must run first, because loadComment queries with the ids it sets.
        readArguments();
        loadComment();
    }

    @Override
    protected void onAdd() {
        if (!canEdit()) {
            return;
        }

        showDeleteDialog();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.comment_edit_dialog_title);
    }

    @Override
    protected String getValue() {
        return comment != null ? comment.getComment() : "";
    }

    @Override
    protected boolean canEdit() {
        // A comment counts as stored only when its id is positive; a loaded comment with id 0
        // would be inserted again on save.
        return comment != null && comment.getId() > 0L;
    }

    @Override
    protected void onSave(String input) {
        // Null or empty input is never saved. An existing comment is kept, and dismiss() is not called.
        if (TextUtils.isEmpty(input)) {
            flashSpinnerRed();
            ToastUtils.showToast(getContext(), R.string.toast_empty_comment_not_saved);
        }
        else {
            // One timestamp string serves both the update and the insert path.
            String now = DateUtils.nowDateTimeString();
            if (canEdit()) {
                updateComment(input, now);
            } else {
                insertComment(input, now);
            }
        }
    }
}
