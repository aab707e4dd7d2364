/*
 * Drives the home-screen section of the settings screen, built from a preferences XML resource.
 * onCreate loads the XML and then wires click handlers and fills summaries from AppSettings. While
 * resumed, the fragment listens for shared-preference changes and refreshes the summary for the
 * key that changed. The host activity must be a SettingsActivity, because editing the set limit is
 * delegated to it. Static companion functions forward to the private click handlers.
 */
package app.ralrelor

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.settings.SettingsActivity
import com.github.talderia.galtavo.model.HomeScreenCategoryVisibility
import com.github.talderia.galtavo.model.HomeScreenSetLimit
import com.github.talderia.galtavo.util.ActivityStarter
import com.github.talderia.galtavo.util.AppSettings
import java.util.Locale

class HomeScreenSettingsFragment : PreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    private lateinit var settingsActivity: SettingsActivity

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)

        // The cast throws ClassCastException under any other activity type; openSettings needs
        // this field later.
        settingsActivity = activity as SettingsActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addPreferencesFromResource(R.xml.home_screen_settings)

        setupPreferences()
    }

    override fun onPause() {
        super.onPause()

        // This is paired with the registration in onResume, so change callbacks arrive only while
        // the fragment is resumed and the listener is not left registered after it pauses.
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()

        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?,
                                           key: String?) {

        // Other keys are ignored. Both limit keys feed one summary, so a change to either the type
        // or the value rebuilds the summary from AppSettings.
        when (key) {
            "home_screen_category_visibility" -> {
                getCategoryVisibilityPreference().summary = getCategorySummary()
            }
            "home_screen_set_limit_type_id",
            "home_screen_set_limit_value" -> {
                getSetLimitPreference().summary = getSetLimitSummary()
            }
        }
    }

    private fun clearCache(di: DialogInterface, index: Int) {
        ActivityStarter.startSettingsActivity(activity)
    }

    private fun getCategoryVisibilityPreference(): ListPreference {
        // The non-null cast throws if the key is missing from the XML resource.
        return findPreference("home_screen_category_visibility") as ListPreference
    }

    private fun getSetLimitPreference(): Preference {
        return findPreference("home_screen_set_limit")
    }

    private fun getSkipEmptyDatesPreference(): CheckBoxPreference {
        return findPreference("home_screen_skip_empty_dates") as CheckBoxPreference
    }

    private fun setupPreferences() {
        getSetLimitPreference().let {
            it.setOnPreferenceClickListener { openSettings() }
            it.summary = getSetLimitSummary()
        }

        getCategoryVisibilityPreference().let {
            // Entries and entryValues come from the same sorted list, so each title lines up with
            // its id at the same index. Ids are stored as strings because ListPreference values
            // are strings. For example, ids 2, 0, 1 end up in the order 0, 1, 2.
            val values = HomeScreenCategoryVisibility.values()
                    .sortedWith(CategoryIdComparator())

            it.entries = values.map {  getString(it.titleStringResId) }.toTypedArray()
            it.entryValues = values.map { it.id.toString() }.toTypedArray()
            it.summary = getCategorySummary()
        }

        // Clicking the checkbox opens a confirmation dialog; returning true marks the click as
        // handled.
        getSkipEmptyDatesPreference().onPreferenceClickListener =
                Preference.OnPreferenceClickListener { onClearCacheClick() }
    }

    private fun openSettings(): Boolean {
        settingsActivity.editHomeScreenSetLimit()

        return true
    }

    private fun onClearCacheClick(): Boolean {
        showClearCacheDialog()

        return true
    }

    private fun showClearCacheDialog() {
        // With setCancelable(false), back presses and outside taps cannot close the dialog, so it
        // closes through one of its two buttons.
        AlertDialog.Builder(activity).setTitle(R.string.clear_cached_workouts_confirm_title)
                .setMessage(R.string.clear_cached_workouts_confirm_message)
                .setPositiveButton(R.string.confirm) { di, which -> clearCache(di, which) }
                .setNegativeButton(R.string.cancel) { di, which -> toggleSkipEmptyDates(di, which) }
                .setCancelable(false).create().show()
    }

    // Restores the checkbox to the stored setting when the dialog is cancelled
    private fun toggleSkipEmptyDates(di: DialogInterface, which: Int) {
        getSkipEmptyDatesPreference().isChecked = !AppSettings.isHomeScreenSkipEmptyDates()
    }

    private fun getSetLimitSummary(): String {
        val limit = AppSettings.getHomeScreenSetLimit()

        // The when covers both Type values. The word is lowercased with Locale.ROOT so it reads
        // mid-sentence: for type Last and value 5, the result joins the show string, the
        // lowercased last string and count_sets formatted with 5.
        val quantifier = when(limit.type) {
            HomeScreenSetLimit.Type.First -> getString(R.string.first).lowercase(Locale.ROOT)
            HomeScreenSetLimit.Type.Last -> getString(R.string.last).lowercase(Locale.ROOT)
        }

        val limitValue = limit.value
        // A value of 1 uses count_set with no format argument. Any other value, including 0, uses
        // count_sets formatted with the number.
        val sets = if (limitValue == 1) {
            resources.getQuantityString(R.plurals.count_set, limitValue)
        } else {
            resources.getQuantityString(R.plurals.count_sets, limitValue, limitValue)
        }

        return "${getString(R.string.show)} $quantifier $sets"
    }

    private fun getCategorySummary(): String {
        return getString(AppSettings.getHomeScreenCategoryVisibility().titleStringResId)
    }

    private class CategoryIdComparator : Comparator<HomeScreenCategoryVisibility> {

        override fun compare(left: HomeScreenCategoryVisibility, right: HomeScreenCategoryVisibility): Int {
            return compareValues(left.id, right.id)
        }
    }

    companion object {
        /**
         * These wrappers forward to the private handlers so that callers outside the class can
         * reach them; the preference argument of the first is unused.
         */
        @JvmStatic
        fun onClearCachePreferenceClick(fragment: HomeScreenSettingsFragment, preference: Preference) =
                fragment.onClearCacheClick()

        @JvmStatic
        fun onConfirmClearCacheClick(fragment: HomeScreenSettingsFragment, di: DialogInterface, which: Int) =
                fragment.clearCache(di, which)

        @JvmStatic
        fun onDismissClearCacheClick(fragment: HomeScreenSettingsFragment, di: DialogInterface, which: Int) =
                fragment.toggleSkipEmptyDates(di, which)
    }
}
