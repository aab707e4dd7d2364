/*
 * Callback that, when run, calls RoutineFragment.handleWorkoutSelected with the fragment and text
 * captured at construction, so that call waits until the callback fires.
 */
package app.routine;

import com.github.talderia.galtavo.util.Callback;

public final class DeferredAction implements Callback {

    public final RoutineFragment host;
    public final String text;

    public DeferredAction(RoutineFragment host, String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public final void run() {
        RoutineFragment.handleWorkoutSelected(this.host, this.text);
    }
}
