/*
 * Dialog button listener that passes the click, with its owning fragment, to
 * CommentDialogFragment.onDeleteButtonClick, which then deletes that fragment's comment.
 */
package app.comment;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
   public final CommentDialogFragment owner;
   
   public DeleteConfirmListener(CommentDialogFragment commentDialogFragment) {
      owner = commentDialogFragment;
   }
   
   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      CommentDialogFragment.onDeleteButtonClick(owner, dialogInterface, i);
   }
}
