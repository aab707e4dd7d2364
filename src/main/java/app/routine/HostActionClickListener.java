/*
 * Click listener that passes the clicked view to RoutineFragment.handleCancelClick for the
 * fragment captured at construction.
 */
package app.routine;

import android.view.View;

public final class HostActionClickListener implements View.OnClickListener {

    public final RoutineFragment host;

    public HostActionClickListener(RoutineFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        RoutineFragment.handleCancelClick(this.host, view);
    }
}
