/*
 * Tracks one binding made through manager.f for several ServiceConnection listeners kept in a set,
 * and relays connect and disconnect callbacks to each listener. h starts the binding, sets state
 * to 3 and posts a delayed message to manager.e. onServiceConnected or onServiceDisconnected
 * cancels that message and sets state to 1 or 2. i cancels the message, calls manager.f.b and
 * resets state to 2. Both callbacks run under the manager.c lock.
 */
package W1;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

final class J_2 implements ServiceConnection {
    private final Set<ServiceConnection> connections;

    // 1 = connected, 2 = disconnected, 3 = binding
    private int state;

    private IBinder service;
    private ComponentName componentName;
    private boolean bound;
    private final I_2 manager;
    private final j_2.a_2 connectionRequest;

    public J_2(I_2 manager, j_2.a_2 connectionRequest) {
        this.manager = manager;
        this.connectionRequest = connectionRequest;
        connections = new HashSet<>();
        // A new instance starts at state 2, with no listeners, binder or component name.
        state = 2;
    }

    public final IBinder a() {
        return service;
    }

    public final ComponentName b() {
        return componentName;
    }

    public final int c() {
        return state;
    }

    public final boolean d() {
        return bound;
    }

    public final void e(ServiceConnection connection, String className) {
        a2.a_2 tracker = manager.f;
        Context context = manager.d;
        connectionRequest.c(manager.d);

        connections.add(connection);
    }

    public final boolean f(ServiceConnection connection) {
        return connections.contains(connection);
    }

    public final void g(ServiceConnection connection, String className) {
        a2.a_2 tracker = manager.f;
        Context context = manager.d;

        connections.remove(connection);
    }

    public final void h(String className) {
        state = 3;

        // Passes this as the callback, so a successful outcome arrives through onServiceConnected
        // below. The boolean returned here is kept in bound.
        boolean result = manager.f.c(manager.d, className, connectionRequest.c(manager.d), this, connectionRequest.d());
        bound = result;
        if (result) {
            // Posts message what 1 with connectionRequest as obj, delayed by manager.h
            // milliseconds. i and both callbacks cancel it with removeMessages(1,
            // connectionRequest), so all of them must use this same pair.
            Message msg = manager.e.obtainMessage(1, connectionRequest);
            manager.e.sendMessageDelayed(msg, manager.h);
        } else {
            state = 2;
            try {
                // Called even though the attempt returned false. The IllegalArgumentException is
                // swallowed, so a failed start still ends with state 2 and bound false.
                manager.f.b(manager.d, this);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public final void i(String className) {
        manager.e.removeMessages(1, connectionRequest);
        manager.f.b(manager.d, this);
        bound = false;
        state = 2;
    }

    public final boolean j() {
        return connections.isEmpty();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (manager.c) {
            manager.e.removeMessages(1, connectionRequest);
            this.service = service;
            this.componentName = name;
            // Listeners receive the binder before state becomes 1. A listener that calls e or g
            // from here would change the HashSet during iteration and throw
            // ConcurrentModificationException.
            for (ServiceConnection connection : connections) {
                connection.onServiceConnected(name, service);
            }
            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (manager.c) {
            manager.e.removeMessages(1, connectionRequest);
            this.service = null;
            // componentName keeps the disconnected name while service is cleared to null.
            this.componentName = name;
            for (ServiceConnection connection : connections) {
                connection.onServiceDisconnected(name);
            }

            state = 2;
        }
    }
}
