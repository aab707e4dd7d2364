package app.exercise.dialog;

/**
 * Forwards each click to SetDetailDialogFragment.onEditButtonClick with the stored handler and view.
 */
public final class EditButtonClickListener implements android.view.View.OnClickListener {
  public final SetDetailDialogFragment handler;

  public EditButtonClickListener(SetDetailDialogFragment handler) {
    this.handler = handler;
  }

  @java.lang.Override
  public final void onClick(android.view.View view) {
    SetDetailDialogFragment.onEditButtonClick(handler,view);
  }
}
