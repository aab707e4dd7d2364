/*
 * Forwards a view click to RestoreErrorHelpFragment.onToggleErrorClick, passing the
 * ThreeButtonBinding held since construction, not a fragment, along with the clicked view.
 */
package app.backup2;

import android.view.View;

import ui.binding.ThreeButtonBinding;

public final class ActionViewClickListener implements View.OnClickListener {

    public final ThreeButtonBinding owner;

    public ActionViewClickListener(ThreeButtonBinding owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RestoreErrorHelpFragment.onToggleErrorClick(this.owner, view);
    }
}
