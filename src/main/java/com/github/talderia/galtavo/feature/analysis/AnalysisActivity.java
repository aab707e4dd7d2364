/*
 * Screen with five swipeable analysis tabs and an optional full-screen mode. onCreate builds the
 * pager, binds the tab strip to it, registers a back handler, and then restores full screen from
 * saved state. setFullScreen hides or shows the action bar, tab strip and window status together
 * and records the mode. The mode is written to the instance state under a fixed key and read back
 * under the same key. While the mode is on, back press leaves full screen instead of closing the
 * screen.
 */
package com.github.talderia.galtavo.feature.analysis;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.exercise.graph.ExerciseGraphFragment;
import app.goal.ui.ExerciseGoalsFragment;
import app.ui2.BackAwareActivity;
import app.welvabex.WorkoutGraphFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;
import com.github.talderia.galtavo.feature.analysis.repmaxgrid.RepMaxGridFragment;
import com.github.talderia.galtavo.feature.common.view.slidingtablayout.SlidingTabLayout;
import com.github.talderia.galtavo.util.ActivityCallback;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Locale;

public class AnalysisActivity extends BackAwareActivity {

	/**
	 * 当前是否位于全屏视图
	 */
	private boolean fullScreen = false;

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;

	/**
	 * 设置操作栏
	 */
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	/**
	 * 设置视图呼机
	 */
	private void setupViewPager() {
		AnalysisPagerAdapter adapter = new AnalysisPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
		// With a limit of 5 and only five pages, every page stays created while the user swipes
		// between tabs.
		viewPager.setOffscreenPageLimit(5);
	}

	/**
	 * 设置选项卡布局
	 */
	private void setupTabLayout() {
		tabLayout = ViewUtils.findView(this, R.id.tabs);
		tabLayout.setUseLargestChild(true);
		// Must run after setupViewPager, because the tab strip reads its titles and page count
		// from the pager that is assigned there.
		tabLayout.setViewPager(viewPager);
	}

	private void restoreFullScreen(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// This key must match the one written in onSaveInstanceState; if it is missing, the
			// result is false.
			fullScreen = savedInstanceState.getBoolean("is_viewpager_full_screen");
			// Only entering full screen needs work here, since a fresh layout already shows the
			// action bar and tabs.
			if (fullScreen) { setFullScreen(true); }
		}
	}

	/*--------------------------------------------------
	 *			ActionBar
	 *--------------------------------------------------*/
	/**
	 * 设置是否显示操作栏
	 */
	private void setActionBarShown(boolean shown) {
		ActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return;
		}
		// Returns early when the bar is already in the requested state, so show or hide is not
		// called again.
		if (actionBar.isShowing() == shown) {
			return;
		}
		if (shown) {
			actionBar.show();
		} else {
			actionBar.hide();
		}
	}

	/**
	 * 设置窗口的全屏标志：参数为 true 时清除全屏标志，为 false 时设置全屏标志
	 */
	private void setWindowFullScreen(boolean fullScreen) {
		Window window = getWindow();
		if (window == null) {
			return;
		}
		if (fullScreen) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void setTabLayoutVisible(boolean visible) {
		tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Entering full screen passes false to setWindowFullScreen, which sets FLAG_FULLSCREEN;
	 * leaving it passes true, which clears the flag.
	 */
	private void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			setActionBarShown(false);
			setTabLayoutVisible(false);
			setWindowFullScreen(false);
			// The hint toast also appears when full screen is restored after recreation, because
			// restoreFullScreen goes through this method.
			ToastUtils.show(this, R.string.analysis_full_screen_hint);
		} else {
			setActionBarShown(true);
			setTabLayoutVisible(true);
			setWindowFullScreen(true);
		}
		// The field is updated last; onSaveInstanceState and the back handler both read it.
		this.fullScreen = fullScreen;
	}

	private ActivityCallback backPressHandler = new ActivityCallback() {
		@Override
		public boolean onBackPressed() {
			// Returning true consumes the back press, so the first back press only leaves full
			// screen; a second one is left to the default handling.
			if (fullScreen) {
				setFullScreen(false);
				return true;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis);

		setTitle(R.string.analysis_title);

		setupActionBar();
		setupViewPager();
		setupTabLayout();

		addBackPressHandler(backPressHandler);

		// Must come after setupTabLayout, because setFullScreen changes the visibility of
		// tabLayout, which is assigned there.
		restoreFullScreen(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.analysis, menu);

		// Returning true makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_set_full_screen:
				setFullScreen(true);
				return true;

			case android.R.id.home:
				// The up button simply closes this screen rather than navigating to a parent.
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("is_viewpager_full_screen", fullScreen);
	}

	/**
	 * The count of 5 must match the cases in getPageTitle and getItem; any other position gets an
	 * empty title and a
	 * plain Fragment.
	 */
	private class AnalysisPagerAdapter extends FragmentStatePagerAdapter {

		public AnalysisPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
				case 0:
					title = getString(R.string.analysis_tab_workouts);
					break;
				case 1:
					title = getString(R.string.analysis_tab_breakdown);
					break;
				case 2:
					title = getString(R.string.analysis_tab_exercise_graph);
					break;
				case 3:
					title = getString(R.string.analysis_tab_goals);
					break;
				case 4:
					title = getString(R.string.analysis_tab_rep_max_grid);
					break;
			}
			// Positions outside 0–4 keep the empty title. Uppercasing uses the device locale, so
			// the result can differ by language.
			return title.toUpperCase(Locale.getDefault());
		}

		@Override
		public Fragment getItem(int position) {
			// Starts as a plain Fragment, so any position without a case returns an empty page.
			Fragment fragment = new Fragment();
			switch (position) {
				case 0:
					fragment = WorkoutGraphFragment.newInstance();
					break;
				case 1:
					fragment = BreakdownController.newInstance();
					break;
				case 2:
					fragment = ExerciseGraphFragment.newInstance();
					break;
				case 3:
					fragment = ExerciseGoalsFragment.newInstance();
					break;
				case 4:
					fragment = RepMaxGridFragment.newInstance();
					break;
			}
			return fragment;
		}
	}
}
