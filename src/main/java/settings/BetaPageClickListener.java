/*
 * Forwards preference clicks to SettingsFragment.openBetaPageHandler, passing along the fragment
 * supplied at construction.
 */
package settings;

import android.preference.Preference;

public final class BetaPageClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment owner;

    public BetaPageClickListener(final SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Returns the handler's boolean unchanged as the click-handled result.
        return SettingsFragment.openBetaPageHandler(this.owner, preference);
    }
}
