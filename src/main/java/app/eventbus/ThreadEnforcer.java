package app.eventbus;

import android.os.Looper;

public interface ThreadEnforcer {

    /**
     * A {@link ThreadEnforcer} that does no enforcement.
     */
    ThreadEnforcer ANY = new ThreadEnforcer() {
        // No check at all, so the bus may be used from any thread.
        @Override
        public void onEvent(Bus bus) {
        }
    };

    /**
     * Enforce that only the main thread can access {@link Bus}.
     */
    ThreadEnforcer MAIN = new ThreadEnforcer() {
        @Override
        public void onEvent(Bus bus) {
            // A thread without a looper has a null myLooper, so it is rejected as well.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread " + Looper.myLooper());
            }
        }
    };

    /** Depending on the implementation, may enforce a thread policy for accessing the bus. */
    void onEvent(Bus bus);
}
