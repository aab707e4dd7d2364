/*
 * Declares a Future whose work is started by handing a task to a given Executor.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutingFuture<V> extends Future<V>
{
    void execute(Runnable task, Executor executor);
}
