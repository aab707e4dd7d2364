package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Utility class for common {@link Executor}s used by the {@link Task}.
 *
 */
public final class TaskExecutors {
    /**
     * Executor used to schedule work onto the main thread.
     */
    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    /**
     * Executor used to execute work immediately on the current thread.
     */
    static final Executor DIRECT_EXECUTOR = new DirectExecutor();

    /**
     * Commands are always posted to the main looper, never run inline, even when already on the
     * main thread.
     */
    private static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            handler.post(command);
        }
    }
}
