/*
 * Forwards preference clicks to SettingsFragment.openTwitterPageHandler, passing along the
 * fragment supplied at construction.
 */
package settings;

import android.preference.Preference;

public final class TwitterPageClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment owner;

    public TwitterPageClickListener(final SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Returns the handler's boolean unchanged as the click-handled result.
        return SettingsFragment.openTwitterPageHandler(this.owner, preference);
    }
}
