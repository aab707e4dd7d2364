/*
 * View click listener that keeps the ChangeLogDialog passed to its constructor and hands it, with
 * the clicked view, to the static ChangeLogDialog.onRateButtonClick.
 */
package app.changelog;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    public final ChangeLogDialog calculator;

    public PresenterClickListener(ChangeLogDialog recipeDetails) {
        calculator = recipeDetails;
    }

    @Override
    public final void onClick(View view) {
        ChangeLogDialog.onRateButtonClick(calculator, view);
    }
}
