package app.concurrent2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor which posts tasks to a handler on the given looper
 */
public class MainThreadExecutor implements Executor {

	private final Handler mainHandler;

	public MainThreadExecutor(Looper looper) {
		mainHandler = new Handler(looper);
	}

	@Override
	public void execute(Runnable command) {
		// Queues the command for the looper's thread; if that looper has quit, post returns false
		// and the command is dropped.
		mainHandler.post(command);
	}

}
