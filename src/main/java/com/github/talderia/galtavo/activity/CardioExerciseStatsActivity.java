/*
 * Shows an exercise's statistics in swipeable tabs. getLayoutResId supplies the shared
 * exercise-stats layout to BaseExerciseStatsActivity. After super.onCreate,
 * CardioExerciseStatsPagerAdapter is attached to the pager and the SlidingTabLayout is linked to
 * it.
 */
package com.github.talderia.galtavo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.feature.common.view.slidingtablayout.SlidingTabLayout;

public class CardioExerciseStatsActivity extends BaseExerciseStatsActivity {
    private ViewPager pager;
    private CardioExerciseStatsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is looked up by id, so this must come after super.onCreate; setupTabs needs
        // the pager field set here.
        setupPager();
        setupTabs();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_stats;
    }

    private void setupPager() {
        pagerAdapter = new CardioExerciseStatsPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one attached.
        pager.setOffscreenPageLimit(2);
    }

    private void setupTabs() {
        SlidingTabLayout pagerTabs = ViewUtils.findView(this, R.id.pager_tabs);
        pagerTabs.setViewPager(pager);
    }
}
