/*
 * Forwards clicks on a settings preference to SettingsFragment.openCalculateRecordsHandler for the
 * held fragment, and returns the handler's result as the click-handled flag.
 */
package app.ralrelor;

import android.preference.Preference;

public final class CalculateRecordsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public CalculateRecordsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.openCalculateRecordsHandler(fragment, preference);
    }
}
