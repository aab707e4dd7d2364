/*
 * Forwards a view click to RestoreErrorHelpFragment.onDismissClick, passing the fragment it was
 * built with together with the clicked view.
 */
package app.backup2;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final RestoreErrorHelpFragment owner;

    public ActionClickListener(RestoreErrorHelpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RestoreErrorHelpFragment.onDismissClick(this.owner, view);
    }
}
