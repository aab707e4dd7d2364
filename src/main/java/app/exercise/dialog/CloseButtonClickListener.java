package app.exercise.dialog;

/**
 * Forwards each click to SetDetailDialogFragment.onCloseButtonClick with the stored handler and view.
 */
public final class CloseButtonClickListener implements android.view.View.OnClickListener {
  public final SetDetailDialogFragment handler;

  public CloseButtonClickListener(SetDetailDialogFragment handler) {
    this.handler = handler;
  }

  @java.lang.Override
  public final void onClick(android.view.View view) {
    SetDetailDialogFragment.onCloseButtonClick(handler,view);
  }
}
