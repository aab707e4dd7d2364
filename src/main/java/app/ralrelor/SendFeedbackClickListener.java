/*
 * Forwards preference clicks to SettingsFragment.sendFeedbackHandler for the held fragment and
 * returns its result as the click-handled flag.
 */
package app.ralrelor;

import android.preference.Preference;

public final class SendFeedbackClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SendFeedbackClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.sendFeedbackHandler(fragment, preference);
    }
}
