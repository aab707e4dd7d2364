/*
 * Each command is wrapped in a SerialTask and queued in a deque guarded by lock. A task is handed
 * to the wrapped executor only while no other is active, and each SerialTask schedules the next
 * one when it ends, which is what chains the queue.
 */
package work;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs submitted tasks one at a time, in submission order, on the wrapped executor.
public class SerialExecutor implements Executor{

    private final Executor executor;
    private final ArrayDeque<SerialTask> tasks;
    private final Object lock;
    /**
     * The task handed over but not yet finished; null means idle, so execute has to start the
     * queue itself.
     */
    private volatile Runnable active;

    public SerialExecutor(Executor executor){
        this.executor=executor;
        this.tasks=new ArrayDeque<>();
        this.lock=new Object();
    }

    /**
     * Counts only queued tasks; the active one was already removed from the deque when it was
     * handed over.
     */
    public boolean hasPendingTasks() {
        synchronized (lock){
            return !this.tasks.isEmpty();
        }
    }

    /**
     * Polls the next task into active and hands it over; an empty queue leaves active null.
     * Example: A and B are submitted, A runs at once and B waits; when A ends, this starts B.
     */
    void scheduleNext() {
        synchronized (lock){
            if((this.active=(Runnable)this.tasks.poll()) != null){
                this.executor.execute(this.active);
            }
        }
    }

    /**
     * Every command goes through the queue, even when idle, so submission order holds.
     */
    @Override
    public void execute(Runnable command) {

        synchronized (lock){
            this.tasks.add(new SerialTask(this,command));
            if(active==null){
                scheduleNext();
            }
        }
    }

    static class SerialTask implements Runnable{
        final SerialExecutor serialExecutor;
        final Runnable runnable;
        SerialTask(final SerialExecutor serialExecutor,Runnable runnable) {
            this.serialExecutor=serialExecutor;
            this.runnable=runnable;
        }

        /**
         * scheduleNext sits in finally, so the next task still starts when this command throws.
         */
        @Override
        public void run() {

            try{
               runnable.run();
            }finally {
                serialExecutor.scheduleNext();
            }
        }
    }
}
