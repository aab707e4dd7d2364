/*
 * Lazily builds one process-wide holder for the battery, battery level, storage and network
 * trackers, all created with the same application context and TaskExecutor. Creation and lookup
 * are synchronized on the class. After the first call the existing instance is returned, and the
 * arguments of later calls are ignored.
 */
package constraints;

import android.content.Context;

import app.executor.TaskExecutor;

public class Trackers {

    private static Trackers INSTANCE;

    private BatteryTracker batteryTracker;
    private BatteryLevelTracker batteryLevelTracker;
    private StorageTracker storageTracker;
    private NetworkTracker networkTracker;

    private Trackers(Context context, TaskExecutor taskExecutor) {
        // Reassigns the parameter to the application context, so the long-lived trackers keep that
        // context rather than whatever context the first caller passed.
        context = context.getApplicationContext();
        this.batteryTracker = new BatteryTracker(context, taskExecutor);
        this.batteryLevelTracker = new BatteryLevelTracker(context, taskExecutor);
        this.storageTracker = new StorageTracker(context, taskExecutor);
        this.networkTracker = new NetworkTracker(context, taskExecutor);
    }

    public static Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        synchronized (Trackers.class) {
            if (INSTANCE == null) {
                INSTANCE = new Trackers(context, taskExecutor);
            }
            return INSTANCE;
        }
    }

    public BatteryTracker getBatteryTracker() {
        return batteryTracker;
    }

    public BatteryLevelTracker getBatteryLevelTracker() {
        return batteryLevelTracker;
    }

    public StorageTracker getStorageTracker() {
        return storageTracker;
    }

    public NetworkTracker getNetworkTracker() {
        return networkTracker;
    }
}
