/*
 * Click listener that passes the clicked view to RoutineFragment.handleAddSectionClick for the
 * fragment captured at construction.
 */
package app.routine;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {

    public final RoutineFragment host;

    public HostClickListener(RoutineFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        RoutineFragment.handleAddSectionClick(this.host, view);
    }
}
