/*
 * Holds a one-way cancel flag plus an optional listener and platform cancellation signal, notified
 * once when cancel first runs. The callbacks run outside the monitor, and isInProgress keeps
 * setListener waiting until they finish, so a listener is never swapped mid-callback.
 */
package app.cancel;

import android.os.CancellationSignal;

public final class CancelSignal {

    private boolean isCanceled;

    private boolean isInProgress;

    private CancelListener listener;

    private Object signal;

    /**
     * Caller must hold this object's monitor, as wait requires; interrupts are swallowed and the
     * loop keeps waiting until isInProgress clears.
     */
    private void awaitIdle() {
        while (isInProgress) {
            try {
                wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public void cancel() {
        final CancelListener listener;
        final Object signal;
        synchronized (this) {
            // Only the first cancel notifies anyone; later calls return at once.
            if (isCanceled) {
                return;
            }

            isCanceled = true;
            isInProgress = true;

            // Snapshot into locals so the callbacks can run after the lock is released.
            listener = this.listener;
            signal = this.signal;
        }

        try {
            if (listener != null) {
                listener.onCancel();
            }

            if (signal != null) {
                ((CancellationSignal) signal).cancel();
            }
        } finally {
            // Runs even if a callback throws, so threads blocked in awaitIdle are always woken.
            synchronized (this) {
                isInProgress = false;
                notifyAll();
            }
        }
    }

    public boolean isCanceled() {
        synchronized (this) {
            return isCanceled;
        }
    }

    public void setListener(CancelListener listener) {
        synchronized (this) {
            // Blocks while cancel is running callbacks, so the old listener finishes before being
            // replaced.
            awaitIdle();

            // Re-setting the same listener does nothing, so it is not notified twice.
            if (this.listener == listener) {
                return;
            }

            this.listener = listener;

            // A non-null listener set after cancellation is called right away.
            if (!isCanceled || listener == null) {
                return;
            }
        }

        // already canceled: notify the new listener outside the lock
        listener.onCancel();
    }

    public interface CancelListener {

        void onCancel();

    }

}
