/*
 * Shows progress pages for one exercise in a ViewPager whose pages are mirrored as action bar
 * tabs. onCreate loads the exercise named by the launching intent, titles the screen with it, then
 * builds the action bar, the pager and its adapter, and lastly one tab per page. Tab selection
 * moves the pager, and the pager reports swipes through its page change listener. While resumed,
 * two content observers watch the exercise and training log URIs.
 */
package com.github.talderia.galtavo.activity;

import android.app.ActionBar;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.dd;
import android.view.MenuItem;

import b.a.a.b.c;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.provider.GaltaVoUris;

public class ProgressActivity extends BaseActivity {

    public static final String EXTRA_EXERCISE_ID = "exercise_id";
    public static final int RESULT_CHANGED = 2;

    private static final int OFFSCREEN_PAGE_LIMIT = 3;

    /**
     * Starts as an empty Exercise so updateTitle has something to read when the intent carries no
     * usable id.
     */
    Exercise exercise = new Exercise();
    ViewPager pager;
    ActionBar actionBar;
    private ProgressPagerAdapter pagerAdapter;
    private ContentChangeObserver exerciseObserver = new ContentChangeObserver(this);
    private ContentChangeObserver logObserver = new ContentChangeObserver(this);
    private dd pageChangeListener = new PageChangeListener(this);
    /**
     * The tab position is used directly as the page index, which holds because addTabs creates
     * tabs in page order.
     */
    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
            pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {}

        @Override
        public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {}

    };

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_progress);

        // Must precede updateTitle, which reads the loaded exercise's name.
        loadExercise();
        updateTitle();
        initActionBar();
        initPager();
        addTabs();
    }

    private void initActionBar() {
        actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initPager() {
        pagerAdapter = new ProgressPagerAdapter(this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
    }

    private void addTabs() {
        // Needs initPager to have created pagerAdapter and initActionBar to have set tab
        // navigation.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(pagerAdapter.getPageTitle(i))
                            .setTabListener(tabListener));
        }
    }

    private void loadExercise() {
        if (getIntent().getExtras() != null) {
            // -1 marks a missing id, so the empty default exercise is kept.
            long exerciseId = getIntent().getLongExtra(EXTRA_EXERCISE_ID, -1);
            if (exerciseId != -1) {
                Uri uri = ContentUris.withAppendedId(GaltaVoUris.EXERCISE_BY_ID_URI, exerciseId);
                exercise = (Exercise) new c(getContentResolver()).a(uri, Exercise.class);
            }
        }
    }

    private void updateTitle() {
        setTitle(exercise.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen, then still falls through to the superclass
            // handler.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets a child view stop the pager from taking over its touch gestures.
     */
    public void setPagerDisallowIntercept(boolean disallow) {
        pager.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With notifyForDescendants true, changes below these base URIs are reported too;
        // unregistering in onPause stops observation outside the foreground.
        getContentResolver().registerContentObserver(
                GaltaVoUris.EXERCISES_URI, true, exerciseObserver);
        getContentResolver().registerContentObserver(
                GaltaVoUris.TRAINING_LOGS_URI, true, logObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        getContentResolver().unregisterContentObserver(exerciseObserver);
        getContentResolver().unregisterContentObserver(logObserver);
    }

    /**
     * Gives the caller RESULT_CHANGED instead of the default cancelled result.
     */
    public void finishWithResult() {
        setResult(ProgressActivity.RESULT_CHANGED);
        finish();
    }

}
