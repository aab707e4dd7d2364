/*
 * Creates threads through the platform's default factory and names each one with its prefix and a
 * running number. Each task is wrapped in a PriorityRunnable, so the priority is applied on the
 * new thread itself when it starts running.
 */
package app.concurrent2;

import android.os.Process;

import app.util3.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory which gives the threads it creates numbered names to help with debugging.
 */

public class NamedThreadFactory implements ThreadFactory {

	private final String namePrefix;
	private final int priority;
	private final AtomicInteger threadCounter;
	private final ThreadFactory defaultFactory;

	public NamedThreadFactory(String namePrefix) {
		this(namePrefix, Process.THREAD_PRIORITY_DEFAULT);
	}

	private NamedThreadFactory(String namePrefix, int priority) {
		defaultFactory = Executors.defaultThreadFactory();
		threadCounter = new AtomicInteger();
		this.namePrefix = Preconditions.requireNonNull(namePrefix, "Name must not be null");
		this.priority = Process.THREAD_PRIORITY_DEFAULT;
	}

	@Override
	public Thread newThread(Runnable r) {
		final Thread thread = defaultFactory.newThread(new PriorityRunnable(r, priority));
		// The counter starts at 0, so a prefix of "worker" yields "worker[0]", then "worker[1]".
		// getAndIncrement is atomic, so concurrent calls never share a number.
		thread.setName(namePrefix + "[" + threadCounter.getAndIncrement() + "]");
		return thread;
	}

}
