/*
 * Shows resistance-exercise statistics with the same pager-and-tabs setup, using
 * ResistanceExerciseStatsPagerAdapter. A listener on the default SharedPreferences is registered
 * in onResume and unregistered in onPause, so it hears changes only while the screen is in the
 * foreground.
 */
package com.github.talderia.galtavo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.feature.common.view.slidingtablayout.SlidingTabLayout;

public class ResistanceExerciseStatsActivity extends BaseExerciseStatsActivity {
    private ViewPager pager;
    private ResistanceExerciseStatsPagerAdapter pagerAdapter;

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly, and the same
     * instance must be passed to unregister.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new ResistanceExerciseStatsPreferenceChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPager();
        setupTabs();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_stats;
    }

    private void setupPager() {
        pagerAdapter = new ResistanceExerciseStatsPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached.
        pager.setOffscreenPageLimit(3);
    }

    private void setupTabs() {
        SlidingTabLayout pagerTabs = ViewUtils.findView(this, R.id.pager_tabs);
        pagerTabs.setViewPager(pager);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Pairs with onResume, so the listener is never left registered after the screen leaves
        // the foreground.
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }
}
