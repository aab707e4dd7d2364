/*
 * Process-wide singleton that wraps service binding and unbinding on a Context, and refuses a bind
 * aimed at a component whose package is reported stopped. getInstance creates the single instance
 * lazily, using double-checked locking on a static lock object. bind and unbind then pass straight
 * through to the Context they are given.
 */
package app.connect;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import app.util2.PackageUtils;

import java.util.Collections;
import java.util.List;

public class ConnectionTracker {

    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    private static volatile ConnectionTracker instance;
    private final List<String> packageNames;
    private final List<String> processNames;
    private final List<String> serviceNames;
    private final List<String> actionNames;
    private static final Object lock;

    private ConnectionTracker() {
        this.packageNames = Collections.emptyList();
        this.processNames = Collections.emptyList();
        this.serviceNames = Collections.emptyList();
        this.actionNames = Collections.emptyList();
    }

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            Object o = ConnectionTracker.lock;
            synchronized (o) {
                // The second check under the lock stops two threads that both saw null from each
                // building an instance.
                if (ConnectionTracker.instance == null) {
                    ConnectionTracker.instance = new ConnectionTracker();
                }
            }
        }
        return ConnectionTracker.instance;
    }

    /**
     * The suppression only silences lint. Callers must pass the same connection object they bound
     * with.
     */
    @SuppressLint({"UntrackedBindService"})
    public void unbind(final Context context, final ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    public final boolean bind(final Context context, final String name, final Intent intent, final ServiceConnection serviceConnection, final int flags) {
        final ComponentName component = intent.getComponent();
        // Binds when the intent has no explicit component or its package is not stopped;
        // otherwise it logs a warning and returns false without binding.
        if (!(component == null ? false : PackageUtils.isPackageStopped(context, component.getPackageName()))) {
            return context.bindService(intent, serviceConnection, flags);
        }
        Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
        return false;
    }

    static {
        lock = new Object();
    }

}
