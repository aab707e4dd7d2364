package inject;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * The app's start-up wiring: what its classes need before any screen is shown.
 */
public final class DependencyInjector {

    private DependencyInjector() {
    }

    public static void inject(Context context) {
        // Library manifests are not merged, so WorkManager's own initializer never runs: the DAOs
        // enqueue the automatic backup after each write and need it.
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
    }
}
