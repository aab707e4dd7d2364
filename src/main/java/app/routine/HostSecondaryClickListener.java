/*
 * Click listener that passes the clicked view to RoutineFragment.handleSaveClick for the fragment
 * captured at construction.
 */
package app.routine;

import android.view.View;

public final class HostSecondaryClickListener implements View.OnClickListener {

    public final RoutineFragment host;

    public HostSecondaryClickListener(RoutineFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        RoutineFragment.handleSaveClick(this.host, view);
    }
}
