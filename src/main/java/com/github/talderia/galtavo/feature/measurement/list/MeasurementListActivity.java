/*
 * Hosts the measurement list fragment in the content area, with menu actions for adding a
 * measurement through an edit dialog and for up navigation. The first time the options menu is
 * created, tracked by a flag in AppSettings, a showcase tour aimed at the add item is posted.
 * Opening the add dialog hands the tour to ShowcaseUtils.dismiss. A back press that dismisses the
 * tour goes no further.
 */
package com.github.talderia.galtavo.feature.measurement.list;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.FragmentUtils;

import app.ui2.BackAwareActivity;
import app.measurement.ui.MeasurementEditFragment;
import app.measurement.ui2.MeasurementListFragment;
import app.position.ViewPointProvider;
import app.ui.dialog.ShowcaseUtils;
import app.ui.dialog.Showcase;

public class MeasurementListActivity extends BackAwareActivity {

    private Showcase tourHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.measurements);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second list.
        showListFragment(savedInstanceState);
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_measurement_list, menu);
        // onCreateOptionsMenu can run more than once, but the flag check inside makes the tour a
        // one-time event.
        showTourIfNeeded();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.measurement_list_overflow_add:
                showAddEditDialog();
                return true;

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void showListFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            MeasurementListFragment listFragment = new MeasurementListFragment();
            getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, listFragment)
                .commit();
        }
    }

    private void showAddEditDialog() {
        ShowcaseUtils.dismiss(tourHelper, false);
        // Any tour is handed to ShowcaseUtils.dismiss first, then a new add/edit dialog is shown
        // under a fixed tag.
        MeasurementEditFragment dialog = MeasurementEditFragment.newInstance();
        FragmentUtils.showDialogFragment(getSupportFragmentManager(), dialog, "measurement_add_edit_dialog_fragment");
    }

    private void showTourIfNeeded() {
        if (!AppSettings.isMeasurementListInitialLoad()) {
            return;
        }

        // The flag is cleared before the tour is attempted, so a tour that fails or finds no
        // target is never retried.
        AppSettings.setMeasurementListInitialLoad(false);

        // Posted so the menu item view exists before the tour targets it
        Handler handler = new Handler();
        // new Handler() binds to the looper of the calling thread, here the main thread running
        // onCreateOptionsMenu, so run happens on that thread after this callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are printed and swallowed, so a failed tour does not crash the
                    // activity.
                    showTour();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTour() {
        View targetView = findViewById(R.id.measurement_list_overflow_add);

        // Without the add item's view there is no tour. Since the flag is already cleared, none
        // will be shown later either.
        if (targetView == null) {
            return;
        }

        ViewPointProvider targetPoint = new ViewPointProvider(targetView);
        tourHelper = new Showcase.ShowcaseBuilder(this)
            .withDefaultStyle()
            .withDefaultBehaviour()
            .setTarget(targetPoint)
            .setContentTitle(R.string.tour_measurement_list_add)
            .setContentText(R.string.tour_measurement_list_add_description)
            .setButtonText(R.string.continue_label)
            .setDuration(500)
            .build();
    }

    @Override
    public void onBackPressed() {
        // A showing tour consumes the back press
        if (ShowcaseUtils.dismiss(tourHelper, true)) {
            return;
        }
        super.onBackPressed();
    }
}
