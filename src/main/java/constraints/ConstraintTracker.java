/*
 * Keeps one observed value of type T per tracker and fans its changes out to registered
 * ConstraintListener instances. Subclasses supply computeState, and start or stop their own
 * monitoring in onTrackerActive and onTrackerInactive, which run when the first listener is added
 * and when the last one is removed. addListener, removeListener and setState all touch the
 * listener set and the state under one lock, while change notifications run later as a task on the
 * TaskExecutor's executor.
 */
package constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.ConstraintListener;

import app.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T> {

    private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    /**
     * Latest value; it is computed afresh only when the first listener joins, and otherwise
     * changes only through setState.
     */
    T state;

    private final Object lock = new Object();
    protected final TaskExecutor taskExecutor;
    protected final Context appContext;
    /**
     * Insertion-ordered set, so a listener added twice is registered once and notifications go out
     * in registration order.
     */
    private final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            if (listeners.add(listener)) {
                if (listeners.size() == 1) {
                    // Computed before onTrackerActive runs, so the first listener receives an
                    // initial value even before monitoring begins.
                    state = computeState();
                    Logger.get().debug(
                            TAG,
                            String.format(
                                    "%s: initial state = %s",
                                    getClass().getSimpleName(),
                                    state));
                    onTrackerActive();
                }
                // Every newly added listener, not only the first, gets the current state at once
                // on the caller's thread.
                listener.onConstraintChanged(state);
            }
        }
    }

    public abstract T computeState();

    public void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                onTrackerInactive();
            }
        }
    }

    public void setState(final T newState) {
        synchronized (lock) {
            // Identical or equal values return early with no notification; two nulls also return
            // here through the == check.
            if (state == newState || state != null && state.equals(newState)) {
                return;
            }
            state = newState;

            // The listeners are snapshotted under the lock, so later add or remove calls don't
            // change the collection iterated on the executor.
            final List<ConstraintListener<T>> listenersCopy = new ArrayList<>(listeners);
            taskExecutor.getExecutor().execute(
                    new Runnable() {
                @Override
                public void run() {
                    for (ConstraintListener<T> listener : listenersCopy) {
                        listener.onConstraintChanged(state);
                    }
                }
            });
        }
    }

    public abstract void onTrackerActive();

    public abstract void onTrackerInactive();
}
