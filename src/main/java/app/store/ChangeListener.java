/*
 * Callback for data changes, filtered by the tags each listener reports.
 */
package app.store;

import java.util.Set;

public interface ChangeListener {
    void onChanged();
    Set<String> getTags();
}
