/*
 * Forwards preference clicks to HomeScreenSettingsFragment.onOpenSettingsClick for the held
 * fragment and returns its boolean as the click-handled flag.
 */
package app.ralrelor;

import android.preference.Preference;

public final class OpenSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final HomeScreenSettingsFragment fragment;

    public OpenSettingsClickListener(HomeScreenSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return HomeScreenSettingsFragment.onOpenSettingsClick(fragment, preference);
    }
}
