/*
 * Relays a view click to RestoreErrorHelpFragment.onSendEmailClick with the stored fragment and
 * the clicked view, so the fragment's handler runs.
 */
package app.backup2;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final RestoreErrorHelpFragment owner;

    public ButtonClickListener(RestoreErrorHelpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RestoreErrorHelpFragment.onSendEmailClick(this.owner, view);
    }
}
