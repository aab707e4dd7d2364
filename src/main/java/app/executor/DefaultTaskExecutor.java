package app.executor;

import work.SerialExecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The default task executor implementation.
 *
 * Serial tasks run on a serial executor wrapping the executor provided in
 * the constructor.
 *
 * Also, it allows returning a main thread executor used to execute actions on
 * the main thread.
 */
public class DefaultTaskExecutor implements TaskExecutor {

  /**
   * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
   * them.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Adapts the handler to Executor; posting always queues the command, even when called from the
   * main thread.
   */
  private final Executor mainThreadExecutor = new Executor() {
    @Override
    public void execute(Runnable command) {
      postToMainThread(command);
    }
  };
  private final SerialExecutor serialExecutor;

  public DefaultTaskExecutor(Executor executor) {
    // Every serial task goes through this one wrapper around the supplied executor.
    this.serialExecutor = new SerialExecutor(executor);
  }

  @Override
  public Executor getExecutor() {
    return mainThreadExecutor;
  }

  @Override
  public void executeSerially(Runnable command) {
    this.serialExecutor.execute(command);
  }

  @Override
  public SerialExecutor getSerialExecutor() {
    return this.serialExecutor;
  }

  /**
   * post a Runnable to the main thread
   */
  public void postToMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
