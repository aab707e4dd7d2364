/*
 * Wraps a task so that the Android priority of whichever thread runs it is set immediately before
 * the task runs.
 */
package app.concurrent2;

import android.os.Process;

final class PriorityRunnable implements Runnable {

	private final Runnable delegate;
	private final int priority;

	public PriorityRunnable(Runnable delegate, int priority) {
		this.delegate = delegate;
		this.priority = priority;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(priority);
		delegate.run();
	}

}
