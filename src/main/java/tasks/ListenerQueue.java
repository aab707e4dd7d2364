package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * This class bundles together a collection of ListenerWrapper and passes a
 * task to each of them once when drained.
 */
final class ListenerQueue<TResult> {
    private final Object lock = new Object();
    /**
     * Created on first enqueue; while null, drain does nothing.
     */
    private Queue<ListenerWrapper<TResult>> pending;
    private boolean draining;

    /**
     * Add a new listener wrapper for execution.
     */
    public final void enqueue(ListenerWrapper<TResult> listener) {
        synchronized (lock) {
            if (pending == null) {
                pending = new ArrayDeque<>();
            }

            pending.add(listener);
        }
    }

    public final void drain(Task<TResult> task) {
        ListenerWrapper<TResult> next;
        synchronized (lock) {
            // Only one drain runs at a time; another call returns at once and the running drain
            // picks up its wrappers.
            if (pending == null || draining) {
                return;
            }

            draining = true;
        }

        while (true) {
            synchronized (lock) {
                // Wrappers are taken one at a time and called outside the lock, so ones added
                // during the drain still run, each just once.
                next = pending.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }

            next.onComplete(task);
        }
    }
}
