/*
 * Builds the settings screen from an XML preference resource and fills its list preferences with
 * values and summaries read from AppSettings. Clicks on the other preferences go to
 * SettingsActivity screens, dialogs, web pages or confirmation prompts. While the fragment is
 * resumed, it listens for shared preference changes and refreshes summaries, or hands a theme
 * change to ActivityStarter. The host must be a SettingsActivity, captured on attach and used for
 * navigation and for its fragment manager. Every click handler returns true, so each click counts
 * as handled.
 */
package app.ralrelor

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import android.text.Html
import android.text.TextUtils
import app.changelog.ChangeLogDialog
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.settings.SettingsActivity
import com.github.talderia.galtavo.model.AppTheme
import com.github.talderia.galtavo.util.ActivityStarter
import com.github.talderia.galtavo.util.ConfirmationDialog
import com.github.talderia.galtavo.util.FragmentUtils
import com.github.talderia.galtavo.util.IntentFactory
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.SupporterUtils
import com.github.talderia.galtavo.util.ToastUtils
import com.github.talderia.galtavo.util.WeightConverter
import com.github.talderia.galtavo.util.WorkoutTimer
import licenses.AboutDialogFragment

class SettingsFragment : PreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onAttach; anything reading it before attach fails because the lateinit is still
     * uninitialised.
     */
    private lateinit var settingsActivity: SettingsActivity

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws if the fragment is attached to any other activity type.
        settingsActivity = activity as SettingsActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Preferences must be inflated before setupPreferences, since every findPreference there
        // expects its key to exist in app_preferences.
        addPreferencesFromResource(R.xml.app_preferences)

        setupPreferences()
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the registration in onResume, so summaries react to changes only while the
        // screen is in the foreground.
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()

        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)

        // Runs on every resume, so the supporter entry reflects any change in supporter status
        // made while the screen was away.
        updateSupporterPreference()
    }

    private fun setupPreferences() {

        findListPreference("app_theme").apply {
            // Entries and values both follow the themes ordered by id
            val themes = AppTheme.values().sortedWith(AppThemeComparator())
            // Entries and entryValues come from the same sorted list, so the label at index i and
            // the stored id at index i belong to the same theme.
            entries = themes
                .map { getString(it.titleStringResId) }
                .toTypedArray()
            entryValues = themes.map { it.id.toString() }.toTypedArray()
            // The selection is taken from AppSettings so it always matches the theme in use,
            // even if nothing was stored yet.
            value = AppSettings.getAppTheme().id.toString()
            summary = getAppThemeSummary()
        }

        findListPreference("unit_system").apply {
            summary = getUnitSystemSummary()
        }

        findListPreference("first_day_of_week").apply {
            // Make sure there's always a value selected
            if (TextUtils.isEmpty(value)) {
                // ListPreference values are strings, so the current setting is stored as text.
                value = AppSettings.getFirstDayOfWeek().toString()
            }
            summary = getFirstDaySummary()
        }

        findListPreference("weight_increment").apply {
            // Make sure there's always a value selected
            if (TextUtils.isEmpty(value)) {
                value = AppSettings.getWeightIncrementString().toString()
            }
            summary = getWeightIncrementSummary()
        }

        // Each listener returns its handler's Boolean, and every handler below returns true.
        findPreference("home_screen_settings").setOnPreferenceClickListener {
            openHomeScreenSettings()
        }

        findPreference("track_personal_records").setOnPreferenceClickListener {
            openTrackPersonalRecords()
        }

        findPreference("backup").setOnPreferenceClickListener {
            openBackupSettings()
        }
        findPreference("restore").setOnPreferenceClickListener {
            openRestore()
        }
        findPreference("automatic_backup").setOnPreferenceClickListener {
            openAutomaticBackup()
        }
        findPreference("export").setOnPreferenceClickListener {
            openExportData()
        }
        findPreference("calculate_personal_records").setOnPreferenceClickListener {
            openCalculatePersonalRecords()
        }
        findPreference("delete_workout_history").setOnPreferenceClickListener {
            openDeleteWorkoutHistory()
        }
        findPreference("rate").setOnPreferenceClickListener {
            openPlayStore()
        }
        findPreference("supporter").setOnPreferenceClickListener {
            openSupporterApp()
        }
        findPreference("help").setOnPreferenceClickListener {
            openHelpPage()
        }
        findPreference("feedback").setOnPreferenceClickListener {
            sendFeedback()
        }
        findPreference("twitter").setOnPreferenceClickListener {
            openTwitterPage()
        }
        findPreference("beta_test").setOnPreferenceClickListener {
            openBetaPage()
        }
        findPreference("change_log").setOnPreferenceClickListener {
            showChangeLogDialog()
        }
        findPreference("show_tutorials").setOnPreferenceClickListener {
            showTutorialsDialog()
        }
        findPreference("privacy_policy").setOnPreferenceClickListener {
            openPrivacyPage()
        }
        findPreference("about").setOnPreferenceClickListener {
            showAboutDialog()
        }
    }

    /**
     * Keys not checked here fall through every branch and change nothing; summaries are re-read
     * from AppSettings rather than from prefs.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        if (key == "app_theme") {
            // A theme change updates no summary; the current activity is handed to ActivityStarter
            // instead.
            ActivityStarter.startActivity(activity)
        }

        if (key == "unit_system") {
            findListPreference("unit_system").apply {
                summary = getUnitSystemSummary()
            }
            // The weight increment summary includes the unit label, so switching unit system
            // refreshes it too; an increment of 2.5 then shows with the new unit's short form.
            findListPreference("weight_increment").apply {
                summary = getWeightIncrementSummary()
            }
        }

        if (key == "first_day_of_week") {
            findListPreference("first_day_of_week").apply {
                summary = getFirstDaySummary()
            }
        }

        if (key == "weight_increment") {
            findListPreference("weight_increment").apply {
                summary = getWeightIncrementSummary()
            }
        }
    }

    /**
     * Throws if the key is missing or names a preference that is not a ListPreference, so keys
     * passed here must match list entries in the XML.
     */
    private fun findListPreference(key: String): ListPreference {
        return findPreference(key) as ListPreference
    }

    private fun getAppThemeSummary(): String {
        return getString(AppSettings.getAppTheme().titleStringResId)
    }

    private fun getFirstDaySummary(): String {
        return AppSettings.getFirstDayOfWeekLabel()
    }

    private fun getUnitSystemSummary(): String {
        return AppSettings.getUnitSystem()
    }

    /**
     * Joins the increment text and the short unit label with a space, using whichever unit
     * getDefaultWeightUnit returns at call time.
     */
    private fun getWeightIncrementSummary(): String {
        val amount = AppSettings.getWeightIncrementString().toString()
        val unit = WeightConverter.getDefaultWeightUnit()
        return "$amount ${unit.shortString(context)}"
    }

    private fun openExportData(): Boolean {
        settingsActivity.showExport()
        return true
    }

    private fun openTrackPersonalRecords(): Boolean {
        startActivity(IntentFactory.createCalculateRecordsIntent(activity, true))
        return true
    }

    private fun openDeleteWorkoutHistory(): Boolean {
        settingsActivity.showDeleteWorkoutHistory()
        return true
    }

    private fun openHomeScreenSettings(): Boolean {
        settingsActivity.showHomeScreenSettings()
        return true
    }

    private fun openRestore(): Boolean {
        settingsActivity.showRestore()
        return true
    }

    private fun openBackupSettings(): Boolean {
        settingsActivity.showBackup()
        return true
    }

    private fun openAutomaticBackup(): Boolean {
        settingsActivity.showAutomaticBackup()
        return true
    }

    private fun sendFeedback(): Boolean {
        WorkoutTimer.sendFeedback(activity)
        return true
    }

    private fun openPlayStore(): Boolean {
        openUrl("market://details?id=YOUR_APP_ID")
        return true
    }

    private fun openSupporterApp(): Boolean {
        val isSupporter = SupporterUtils.isSupporter(activity)
        // Open the store page unless the supporter app could be launched
        if (!isSupporter || !SupporterUtils.launchSupporterApp(activity)) {
            openUrl("https://play.google.com/store/apps/details?id=YOUR_SUPPORTER_APP_ID")
        }
        return true
    }

    private fun openHelpPage(): Boolean {
        openUrl("https://www.workoutapp.example/help_overview/")
        return true
    }

    private fun openTwitterPage(): Boolean {
        openUrl("https://twitter.com/WorkoutAppExample")
        return true
    }

    private fun openBetaPage(): Boolean {
        openUrl("https://www.workoutapp.example/beta/")
        return true
    }

    private fun openPrivacyPage(): Boolean {
        openUrl("https://www.workoutapp.example/privacy/")
        return true
    }

    private fun openUrl(url: String) {
        // A false result from IntentFactory.openUrl only shows a toast; the calling handler still
        // reports the click as handled.
        if (!IntentFactory.openUrl(activity, url)) {
            ToastUtils.show(activity, R.string.failed_to_load_website)
        }
    }

    private fun showAboutDialog(): Boolean {
        // The tag identifies the dialog fragment within the activity's fragment manager.
        FragmentUtils.showDialogFragment(settingsActivity.supportFragmentManager, AboutDialogFragment.create(), "about_dialog_fragment")
        return true
    }

    private fun showChangeLogDialog(): Boolean {
        FragmentUtils.showDialogFragment(settingsActivity.supportFragmentManager, ChangeLogDialog.newInstance(), "change_log_dialog_fragment")
        return true
    }

    private fun openCalculatePersonalRecords(): Boolean {
        // When personal records are not tracked, nothing is shown, but the click still counts as
        // handled.
        if (AppSettings.isTrackPersonalRecords()) {
            val dialog = ConfirmationDialog.createWithText(
                activity,
                getString(R.string.warning),
                Html.fromHtml(getString(R.string.calculate_personal_records_description))
            ) {
                // Runs only after confirmation, with the same intent the track personal records
                // entry starts.
                startActivity(IntentFactory.createCalculateRecordsIntent(activity, true))
            }
            dialog.show()
        }
        return true
    }

    private fun showTutorialsDialog(): Boolean {
        val dialog = ConfirmationDialog.create(
            activity,
            R.string.show_tutorials,
            R.string.show_tutorials_description
        ) {
            resetTutorials()
        }
        dialog.show()
        return true
    }

    private fun resetTutorials() {
        // Sets all initial-load flags back to true, then confirms with a toast; this is reached
        // only through the confirmation in showTutorialsDialog.
        AppSettings.setAllInitialLoad(true)
        ToastUtils.show(activity, R.string.tutorials_reset_message)
    }

    private fun updateSupporterPreference() {
        val isSupporter = SupporterUtils.isSupporter(activity)
        findPreference("supporter").apply {
            // Title and summary use the same supporter check, so both describe one state.
            title = if (isSupporter) getString(R.string.supporter_thanks_title) else getString(R.string.menu_upgrade)
            summary = if (isSupporter) getString(R.string.supporter_thanks_description) else getString(R.string.menu_upgrade_description)
        }
    }

    /**
     * Orders themes by ascending id; with ids 2, 0, 1 the list becomes 0, 1, 2.
     */
    private class AppThemeComparator : Comparator<AppTheme> {
        override fun compare(p0: AppTheme, p1: AppTheme): Int {
            return compareValues(p0.id, p1.id)
        }
    }

    /**
     * Static forwarders that let callers outside the class reach two of the private click handlers
     * by passing the fragment and a preference.
     */
    companion object {
        @JvmStatic
        fun openRestoreHandler(fragment: SettingsFragment, preference: Preference) = fragment.openRestore()

        @JvmStatic
        fun sendFeedbackHandler(fragment: SettingsFragment, preference: Preference) = fragment.sendFeedback()
    }
}
