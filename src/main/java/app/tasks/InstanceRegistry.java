/*
 * Abstract type whose subclasses implement setMode; it holds a static weak-keyed map and a lock.
 */
package app.tasks;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class InstanceRegistry {
    private static final Map<Object, InstanceRegistry> instances = new WeakHashMap<>();
    private static final Object lock = new Object();

    public abstract void setMode(int i);
}
