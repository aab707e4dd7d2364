/*
 * Opens SettingsActivity and changes settings, either by setting ListPreference values or by
 * invoking preference click listeners directly. It then checks what AppSettings and
 * WeightConverter report, the summaries shown, and the activities and dialogs that follow.
 * Preference fragments are found by tag in the framework fragment manager, while the dialogs they
 * open are found in the support fragment manager or as the latest alert dialog. Each click is
 * followed by idling the main looper, so posted work and fragment transactions have run before any
 * assertion.
 */
package app.ralrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.home.MainActivity;
import com.github.talderia.galtavo.feature.settings.SettingsActivity;
import com.github.talderia.galtavo.model.AppTheme;
import com.github.talderia.galtavo.model.HomeScreenCategoryVisibility;
import com.github.talderia.galtavo.model.HomeScreenSetLimit;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.WeightConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The settings screen: each setting is stored where its readers look, the home screen settings
 * and their set limit dialog, and the about and licences dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private SettingsActivity activity;
    private SettingsFragment settings;

    @Before
    public void openSettings() {
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(SettingsActivity.class);
        // The top level preference fragment is looked up by tag in the framework fragment manager,
        // not the support one.
        settings = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("settings_fragment");
    }

    @Test
    public void themeChangeRestartsToTheMainScreen() {
        // The value is the theme's id as a string, since list preferences hold string values.
        list(settings, "app_theme").setValue(String.valueOf(AppTheme.Dark.getId()));

        assertTrue(AppSettings.isDarkTheme());
        // The restart is read as the next started activity recorded by the activity's shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unitsAndFirstDayAreWhatTheirReadersSee() {
        list(settings, "unit_system").setValue(activity.getString(R.string.pref_unit_system_imperial));
        // The stored "1" equals Calendar.SUNDAY, which is what getFirstDayOfWeek must then return,
        // and the summary must read the Sunday label.
        list(settings, "first_day_of_week").setValue("1");

        assertEquals(WeightUnit.Lbs, WeightConverter.getDefaultWeightUnit());
        // The weight increment summary must switch to the pound short label once the unit system
        // is imperial.
        assertTrue(list(settings, "weight_increment").getSummary().toString()
                .endsWith(WeightUnit.Lbs.shortString(activity)));
        assertEquals(java.util.Calendar.SUNDAY, AppSettings.getFirstDayOfWeek());
        assertEquals(activity.getString(R.string.sunday), list(settings, "first_day_of_week").getSummary());
    }

    @Test
    public void homeScreenSetLimitAndCategoryVisibilityAreSaved() {
        click(settings, "home_screen_settings");
        // Commits the pending transaction so the nested home screen fragment can be found by its
        // tag straight away.
        activity.getFragmentManager().executePendingTransactions();
        PreferenceFragment home = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentByTag("home_screen_settings_fragment");

        click(home, "home_screen_set_limit");
        // The set limit dialog lives in the support fragment manager. Its type spinner is set by
        // the ordinal of Type.Last, which relies on the entries following the enum order.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("set_limit_dialog_fragment")).getView();
        ((Spinner) dialog.findViewById(R.id.set_limit_type_spinner)).setSelection(HomeScreenSetLimit.Type.Last.ordinal());
        Spinner values = dialog.findViewById(R.id.set_limit_value_spinner);
        // Scans the value spinner for the Integer 3 item. The loop doesn't stop at a match, so the
        // last matching position would be the one selected.
        for (int i = 0; i < values.getCount(); i++) {
            if (Integer.valueOf(3).equals(values.getItemAtPosition(i))) {
                values.setSelection(i);
            }
        }
        dialog.findViewById(R.id.set_limit_save_button).performClick();
        idle();
        // Category visibility is stored as the enum's id in string form.
        list(home, "home_screen_category_visibility")
                .setValue(String.valueOf(HomeScreenCategoryVisibility.NameAndColour.getId()));

        HomeScreenSetLimit limit = AppSettings.getHomeScreenSetLimit();
        assertEquals(HomeScreenSetLimit.Type.Last, limit.getType());
        assertEquals(3, limit.getValue());
        // The summary is built from the saved limit: type Last with value 3 gives "Show last 3
        // sets".
        assertEquals("Show last 3 sets", home.findPreference("home_screen_set_limit").getSummary());
        assertEquals(HomeScreenCategoryVisibility.NameAndColour, AppSettings.getHomeScreenCategoryVisibility());
        assertEquals(activity.getString(R.string.home_screen_category_name_and_colour),
                home.findPreference("home_screen_category_visibility").getSummary());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLicences() {
        click(settings, "about");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // The about dialog's version text must equal a fixed string.
        assertEquals("25.1", ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());

        // The neutral button of the about dialog opens the licences dialog.
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        // The licences dialog's view is a WebView, and its HTML is read from the last
        // loadDataWithBaseURL call recorded by the shadow.
        WebView page = (WebView) shadowOf(licences).getView();
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Otto"));
        assertTrue(html.contains("Apache License"));
    }

    private static ListPreference list(PreferenceFragment fragment, String key) {
        // Casts without checking, so a key naming any other preference type throws
        // ClassCastException.
        return (ListPreference) fragment.findPreference(key);
    }

    private static void click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        // Calls the click listener itself instead of clicking a row, so the preference must have
        // one set.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
