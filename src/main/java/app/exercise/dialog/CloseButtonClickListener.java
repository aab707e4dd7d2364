package app.exercise.dialog;

/**
 * Forwards each click to DialogButtonHandler.onSecondButtonClick with the stored handler and view.
 */
public final class CloseButtonClickListener implements android.view.View.OnClickListener {
  public final DialogButtonHandler handler;

  public CloseButtonClickListener(DialogButtonHandler handler) {
    this.handler = handler;
  }

  @java.lang.Override
  public final void onClick(android.view.View view) {
    DialogButtonHandler.onSecondButtonClick(handler,view);
  }
}
