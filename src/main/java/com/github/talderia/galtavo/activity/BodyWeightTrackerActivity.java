/*
 * Hosts a three-page body weight tracker: a ViewPager filled by BodyWeightPagerAdapter is linked
 * to a SlidingTabLayout. A settings dialog fragment opens from the menu, or by itself on first
 * run. setupPager must run before setupTabs, since the tab strip is attached to the pager field.
 * The shared CacheManager is cleared when the activity is destroyed.
 */
package com.github.talderia.galtavo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.fragment.BodyWeightSettingsDialogFragment;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.PreferenceUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.cache.CacheManager;
import com.github.talderia.galtavo.feature.common.view.slidingtablayout.SlidingTabLayout;

public class BodyWeightTrackerActivity extends BaseActivity {
    /**
     * Page indexes. TAB_COUNT matches the bound of 3 used by selectTab and the offscreen limit.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    public static final int TAB_COUNT = 3;
    public static final int REQUEST_CODE = 123;
    private ViewPager pager;
    private BodyWeightPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_weight_tracker);
        setTitle(R.string.body_weight_tracker);
        setupActionBar();
        setupPager();
        setupTabs();
        showSettingsIfFirstRun();
    }

    private void setupActionBar() {
        getActionBar().setHomeButtonEnabled(true);
    }

    private void setupPager() {
        pagerAdapter = new BodyWeightPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page attached while the user swipes.
        pager.setOffscreenPageLimit(3);
    }

    private void setupTabs() {
        SlidingTabLayout pagerTabs = ViewUtils.findView(this, R.id.pager_tabs);
        pagerTabs.setViewPager(pager);
    }

    public void selectTab(int pageIndex) {
        // Indexes outside 0..2, or a call made before setupPager, are ignored. Valid indexes
        // scroll with animation.
        if (pageIndex >= 0 && pageIndex < 3 && pager != null) {
            pager.setCurrentItem(pageIndex, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheManager.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_body_weight_tracker, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                showSettingsDialog();
                break;
        }
        // After the settings dialog is shown, the item still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void showSettingsIfFirstRun() {
        // The flag is cleared right after the dialog is shown, so it opens by itself only once.
        if (PreferenceUtils.shouldShowBodyWeightSettings()) {
            showSettingsDialog();
            PreferenceUtils.setShouldShowBodyWeightSettings(false);
        }
    }

    private void showSettingsDialog() {
        BodyWeightSettingsDialogFragment settingsDialog = new BodyWeightSettingsDialogFragment();
        FragmentUtils.showDialog(getSupportFragmentManager(), settingsDialog, "body_weight_settings_dialog_fragment");
    }
}
