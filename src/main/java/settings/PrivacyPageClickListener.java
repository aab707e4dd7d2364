/*
 * Forwards preference clicks to SettingsFragment.openPrivacyPageHandler, passing along the
 * fragment supplied at construction.
 */
package settings;

import android.preference.Preference;

public final class PrivacyPageClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment owner;

    public PrivacyPageClickListener(final SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Returns the handler's boolean unchanged as the click-handled result.
        return SettingsFragment.openPrivacyPageHandler(this.owner, preference);
    }
}
