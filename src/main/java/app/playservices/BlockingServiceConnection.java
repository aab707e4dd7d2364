/*
 * ServiceConnection that hands the binder from the binding callback to a worker thread:
 * onServiceConnected queues the binder, and getService blocks until one arrives. getService may be
 * called only once per connection and not on the main thread.
 */
package app.playservices;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Connection to a service that supports blocking getService call.
 */
public class BlockingServiceConnection implements ServiceConnection {

  private boolean bound = false;
  private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

  public IBinder getService() throws InterruptedException {
    Preconditions.checkNotMainThread("BlockingServiceConnection.getService() called on main thread");
    if (bound) {
      throw new IllegalStateException(
          "Cannot call get on this connection more than once");
    }
    // Set before waiting, so a second call throws even while the first is still blocked in take.
    bound = true;
    return this.binderQueue.take();
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    this.binderQueue.add(service);
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {

  }
}
