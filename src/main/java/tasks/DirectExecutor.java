package tasks;

import java.util.concurrent.Executor;

/**
 * This Executor runs each command immediately on the calling thread.
 *
 */
final class DirectExecutor implements Executor {
    /**
     * Runs the command on the caller's thread before returning; its exceptions reach the caller.
     */
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
