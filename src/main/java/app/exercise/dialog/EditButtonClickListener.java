package app.exercise.dialog;

/**
 * Forwards each click to DialogButtonHandler.onFirstButtonClick with the stored handler and view.
 */
public final class EditButtonClickListener implements android.view.View.OnClickListener {
  public final DialogButtonHandler handler;

  public EditButtonClickListener(DialogButtonHandler handler) {
    this.handler = handler;
  }

  @java.lang.Override
  public final void onClick(android.view.View view) {
    DialogButtonHandler.onFirstButtonClick(handler,view);
  }
}
