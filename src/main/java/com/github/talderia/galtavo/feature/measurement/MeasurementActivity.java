/*
 * Presents three measurement tabs (log, chart and history) in a ViewPager tied to a sliding tab
 * layout, with menu actions for settings, import and up navigation. On the very first launch it
 * shows a unit setup dialog once, tracked by a flag in AppSettings. When that dialog calls reload,
 * a showcase tour is built that points at the import menu item. The tour is kept in a field so
 * that opening import and pressing back can both pass it to ShowcaseUtils.dismiss. A back press
 * that dismisses the tour goes no further.
 */
package com.github.talderia.galtavo.feature.measurement;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ui2.BackAwareActivity;
import measurements.ui.MeasurementChartFragment;
import galtavo.measurement.MeasurementHistoryFragment;
import app.measurement.ui3.MeasurementListFragment;
import app.dialog.SettingsDialog;
import app.measure.MeasurementUnitDialog;
import app.position.ViewPointProvider;
import app.ui.dialog.ShowcaseUtils;
import app.ui.dialog.Showcase;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.slidingtablayout.SlidingTabLayout;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.Producer;
import com.github.talderia.galtavo.util.TabbedPagerAdapter;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MeasurementActivity extends BackAwareActivity implements MeasurementUnitDialog.Reloadable {

    private ViewPager viewPager;
    private MeasurementPagerAdapter pagerAdapter;
    /**
     * Null until reload builds a tour, and it can still be null when passed to
     * ShowcaseUtils.dismiss.
     */
    private Showcase tourHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generic_sliding_tabs);
        setTitle(R.string.measurement_tracker);
        setupActionBar();
        setupViewPager();
        // Must run after setupViewPager, because the tab layout binds to the viewPager field that
        // call assigns.
        setupTabLayout();
        // Runs after the pager is set up. It only shows the dialog if the first-launch flag is
        // still set.
        showSetupDialog();
    }

    private void showSettingsDialog() {
        SettingsDialog dialog = SettingsDialog.newInstance();
        FragmentUtils.showDialogFragment(getSupportFragmentManager(), dialog, "measurement_settings_dialog_fragment");
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new MeasurementPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 3 is more than three pages need, since every page is within two of any other.
        // Once created, all three fragments stay alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabLayout() {
        SlidingTabLayout tabLayout = (SlidingTabLayout) ViewUtils.findActivityView(this, R.id.tab_layout);
        tabLayout.setViewPager(viewPager);
    }

    private void showTour() {
        View homeView = findViewById(R.id.menu_measurement_import);
        // findViewById returns null when the import item is not in the view hierarchy. In that
        // case no tour is built and tourHelper keeps its previous value.
        if (homeView == null) {
            return;
        }

        ViewPointProvider point = new ViewPointProvider(homeView);
        tourHelper = new Showcase.ShowcaseBuilder(this)
            .withDefaultStyle()
            .withDefaultBehaviour()
            .setTarget(point)
            .setContentTitle(R.string.tour_measurement_import)
            .setContentText(R.string.tour_measurement_import_description)
            .setButtonText(R.string.continue_label)
            .setDuration(250)
            .build();
    }

    private void showSetupDialog() {
        if (!AppSettings.isMeasurementTrackerInitialLoad()) {
            return;
        }

        // The flag is cleared before the dialog is shown, so the dialog appears on the first
        // launch only, even if it is dismissed without a choice.
        AppSettings.setMeasurementTrackerInitialLoad(false);

        MeasurementUnitDialog dialog = new MeasurementUnitDialog();
        FragmentUtils.showDialogFragment(getSupportFragmentManager(), dialog, "measurement_setup_dialog_fragment");
    }

    public void openImportPicker() {
        // The tour is handed to ShowcaseUtils.dismiss before the measurement list screen is
        // started.
        ShowcaseUtils.dismiss(tourHelper, false);
        Intent intent = IntentFactory.createMeasurementListIntent(this);
        startActivityForResult(intent, 1);
    }

    @Override
    public void reload() {
        try {
            // reload is the Reloadable callback from MeasurementUnitDialog. Here it only builds
            // the tour, and any exception is printed and swallowed, so it never reaches the
            // dialog.
            showTour();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_measurement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation simply finishes this activity.
                finish();
                return true;

            case R.id.menu_measurement_settings:
                showSettingsDialog();
                return true;

            case R.id.menu_measurement_import:
                openImportPicker();
                return true;
        }
        // Items not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A showing tour consumes the back press
        if (ShowcaseUtils.dismiss(tourHelper, true)) {
            return;
        }
        super.onBackPressed();
    }

    private static class MeasurementPagerAdapter extends TabbedPagerAdapter {

        public MeasurementPagerAdapter(Context context, FragmentManager fragmentManager) {
            // createPages is static, so the page list can be built before the super constructor
            // runs. The context is needed only for the tab titles.
            super(fragmentManager, createPages(context));
        }

        private static List<TabbedPagerAdapter.Page> createPages(final Context context) {
            List<TabbedPagerAdapter.Page> pages = new ArrayList<>();
            // Each Producer returns a new fragment instance on every call. Pages are added in tab
            // order: log, chart, history.
            pages.add(new TabbedPagerAdapter.ProducerPage(context.getString(R.string.log), new Producer<Fragment>() {
                @Override
                public Fragment call() {
                    return new MeasurementListFragment();
                }
            }));
            pages.add(new TabbedPagerAdapter.ProducerPage(context.getString(R.string.chart), new Producer<Fragment>() {
                @Override
                public Fragment call() {
                    return new MeasurementChartFragment();
                }
            }));
            pages.add(new TabbedPagerAdapter.ProducerPage(context.getString(R.string.history), new Producer<Fragment>() {
                @Override
                public Fragment call() {
                    return new MeasurementHistoryFragment();
                }
            }));
            return pages;
        }

    }
}
