/*
 * Shared-preference change listener that forwards the preferences object and the changed key,
 * together with its fragment, to GraphFragment.forwardPreferenceChanged on every change
 * notification.
 */
package app.ui;

import android.content.SharedPreferences;

public final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final GraphFragment fragment;

    public PreferencesChangeListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        GraphFragment.forwardPreferenceChanged(this.fragment, sharedPreferences, key);
    }
}
