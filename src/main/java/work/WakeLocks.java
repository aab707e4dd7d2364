/*
 * Creates partial wake locks tagged with a work spec id and records each lock with its tag in a
 * shared weak map, so logHeldWakeLocks can warn about any lock still held. Entries leave the map
 * once nothing else strongly references their lock. Every access to the map synchronizes on the
 * map itself.
 */
package work;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import androidx.work.Logger;

public class WakeLocks {

    private static final String TAG = Logger.tagWithPrefix("WakeLocks");
    /**
     * Weak keys, so the map alone does not keep a lock alive.
     */
    private static final WeakHashMap<PowerManager.WakeLock, String> WAKE_LOCKS = new WeakHashMap<>();

    public static void logHeldWakeLocks() {
        // Copies under the monitor, then checks and logs outside it, so no lock is held while
        // logging and the iteration sees a fixed set.
        Map<PowerManager.WakeLock, String> wakeLocks = new HashMap<>();
        synchronized (WAKE_LOCKS) {
            wakeLocks.putAll(WAKE_LOCKS);
        }

        for (PowerManager.WakeLock wakeLock : wakeLocks.keySet()) {
            if (wakeLock != null && wakeLock.isHeld()) {
                String message = String.format("WakeLock held for %s", wakeLocks.get(wakeLock));
                Logger.get().warning(TAG, message);
            }
        }
    }

    /**
     * Creates a new {@link PowerManager.WakeLock}.
     *
     * @param context   The {@link Context}
     * @param workSpecId The id appended to the lock's tag
     * @return The instance of the lock
     */
    public static PowerManager.WakeLock newWakeLock(
            Context context,
            String workSpecId) {
        String tag = "WorkManager: " + workSpecId;
        PowerManager powerManager =(PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off; the lock is
        // returned without being acquired.
        PowerManager.WakeLock wakeLock =powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,tag);
        synchronized (WAKE_LOCKS) {
            WAKE_LOCKS.put(wakeLock, tag);
        }
        return wakeLock;
    }

}
