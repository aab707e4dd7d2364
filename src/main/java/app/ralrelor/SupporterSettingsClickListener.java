/*
 * Forwards preference clicks to SettingsFragment.openSupporterSettingsHandler for the held
 * fragment and returns its result as the click-handled flag.
 */
package app.ralrelor;

import android.preference.Preference;

public final class SupporterSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SupporterSettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.openSupporterSettingsHandler(fragment, preference);
    }
}
