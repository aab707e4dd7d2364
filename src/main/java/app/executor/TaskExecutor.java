package app.executor;

import work.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Task executor API for performing serial tasks and running
 * actions on the main thread.
 */
public interface TaskExecutor {
  /**
   * The main thread executor
   *
   * @return the main thread executor
   */
  Executor getExecutor();

  /**
   * Executes tasks serially over an executor
   */
  void executeSerially(Runnable r);

  /**
   * Returns the serial executor; in the default implementation executeSerially submits to this
   * same instance.
   */
  SerialExecutor getSerialExecutor();
}
