package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.AppTheme;
import com.github.talderia.galtavo.util.ActivityCallback;
import com.github.talderia.galtavo.util.AppSettings;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * GaltaVo app Activities will want to extend this base Activity so we can keep track of classes
 * interested in the back press event.
 */
public abstract class BackAwareActivity extends FragmentActivity {

    /**
     * Handlers are kept in insertion order and without duplicates, so adding the same handler
     * twice registers it once.
     */
    private final Set<ActivityCallback> backPressHandlers = new LinkedHashSet<>();

    /**
     * Add a new listener to get notified when the back press happens
     */
    public void addBackPressHandler(ActivityCallback handler) {
        if (handler != null) {
            backPressHandlers.add(handler);
        }
    }

    /**
     * Remove a listener from getting notified when the back press happens
     */
    public void removeBackPressHandler(ActivityCallback handler) {
        if (handler != null) {
            backPressHandlers.remove(handler);
        }
    }

    @Override
    public void onBackPressed() {
        // The first handler that returns true consumes the press, and the rest are skipped along
        // with the default behaviour. A handler that throws is treated as not consuming it.
        for (ActivityCallback handler : backPressHandlers) {
            boolean cancel = false;
            try {
                cancel = handler.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cancel) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view created from
        // then on.
        if (AppSettings.getAppTheme() == AppTheme.Dark) {
            // Dark theme style
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
    }
}
