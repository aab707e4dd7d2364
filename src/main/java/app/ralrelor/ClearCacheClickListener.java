/*
 * Forwards clicks on a preference to HomeScreenSettingsFragment.onClearCachePreferenceClick for
 * the held fragment, and returns the handler's boolean as the click-handled flag.
 */
package app.ralrelor;

import android.preference.Preference;

public final class ClearCacheClickListener implements Preference.OnPreferenceClickListener {
    public final HomeScreenSettingsFragment fragment;

    public ClearCacheClickListener(HomeScreenSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return HomeScreenSettingsFragment.onClearCachePreferenceClick(fragment, preference);
    }
}
