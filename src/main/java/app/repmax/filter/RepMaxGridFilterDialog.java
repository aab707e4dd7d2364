/*
 * Dialog that lets the user pick which exercises and rep counts the rep max grid shows, on two
 * tabbed pages. onCreate reads the current filter from the arguments, and onCreateView hands it to
 * FilterPagerAdapter, which creates ExerciseFilterFragment at page 0 and RepMaxFilterFragment at
 * page 1. Confirm reads both pages, rejects an empty exercise choice with a toast, and otherwise
 * posts a FilterEvent through InstanceHolder before dismissing. Reset posts an event with null
 * lists and category 0, and close dismisses without posting.
 */
package app.repmax.filter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.slidingtablayout.SlidingTabLayout;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.RepMax;
import com.github.talderia.galtavo.model.RepMaxGridFilterExercise;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.HashSet;
import java.util.List;

public class RepMaxGridFilterDialog extends DialogFragment {

	/**
	 * Current filter state passed in by the caller, forwarded unchanged to the two pages.
	 */
	private HashSet<Long> exerciseIdSet;
	private HashSet<Integer> repMaxSet;
	private long exerciseCategoryId;

	private FilterPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private final View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Null lists and category 0 describe no filter at all. The event is posted before the
			// dialog closes.
			postFilterEvent(null, null, 0);
			dismiss();
		}
	};

	private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitFilter();
		}
	};

	public static RepMaxGridFilterDialog newInstance(HashSet<Long> exerciseIdSet, HashSet<Integer> repMaxes, long categoryId) {
		RepMaxGridFilterDialog fragment = new RepMaxGridFilterDialog();
		Bundle args = new Bundle();
		args.putSerializable("exercise_id_set", exerciseIdSet);
		args.putSerializable("rep_max_set", repMaxes);
		args.putLong("exercise_category_id", categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Wraps the three values in a SelectedFilter inside a FilterEvent and posts it on the instance
	 * returned by InstanceHolder.getInstance().
	 */
	private void postFilterEvent(List<RepMaxGridFilterExercise> exercises, List<RepMax> repMaxes, long exerciseCategoryId) {
		InstanceHolder.getInstance().post(new FilterEvent(new SelectedFilter(exercises, repMaxes, exerciseCategoryId)));
	}

	private void submitFilter() {
		// Finds the pages by the pager id and their positions, 0 for exercises and 1 for rep
		// counts, matching FilterPagerAdapter.getItem.
		ExerciseFilterFragment exerciseFilterFragment =
				FragmentUtils.findViewPagerFragment(getChildFragmentManager(), viewPager.getId(), 0);
		RepMaxFilterFragment repMaxFilterFragment =
				FragmentUtils.findViewPagerFragment(getChildFragmentManager(), viewPager.getId(), 1);

		// If either page has not been created yet, confirming does nothing and the dialog stays
		// open.
		if (exerciseFilterFragment == null || repMaxFilterFragment == null) {
			return;
		}

		List<RepMaxGridFilterExercise> exercises = exerciseFilterFragment.getCheckedExercises();
		List<RepMax> repMaxes = repMaxFilterFragment.getCheckedRepMaxes();
		Category category = exerciseFilterFragment.getSelectedCategory();

		// Validate checked items
		if (CollectionUtils.isNullOrEmpty(exercises)) {
			// Only the exercise list is checked for emptiness. An empty rep list passes, because
			// getCheckedRepMaxes returns one when every rep row is checked.
			ToastUtils.showToast(getActivity(), R.string.dialog_error_no_exercise_selected);
			return;
		}

		// The category id comes from the spinner entry, which is 0 for 'All'.
		postFilterEvent(exercises, repMaxes, category.getId());

		dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		// getDialog returns null when the fragment is shown as an ordinary embedded fragment, so
		// the title is set only when a dialog exists.
		if (dialog != null) {
			dialog.setTitle(R.string.repmax_grid_filter_title);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read the fragment arguments
		Bundle args = getArguments();
		if (args != null) {
			exerciseIdSet = (HashSet) BundleUtils.getSerializableOrNull(args, "exercise_id_set");
			repMaxSet = (HashSet) BundleUtils.getSerializableOrNull(args, "rep_max_set");
			// getLong yields 0 when the key is absent, which is the 'All' category.
			exerciseCategoryId = args.getLong("exercise_category_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter_dialog, container, false);

		// The child fragment manager makes the pages children of this dialog, and submitFilter
		// looks them up in that same manager.
		pagerAdapter = new FilterPagerAdapter(getChildFragmentManager(), exerciseIdSet, repMaxSet, exerciseCategoryId);

		viewPager = ViewUtils.findView(view, R.id.filter_view_pager);
		viewPager.setAdapter(pagerAdapter);

		SlidingTabLayout tabLayout = ViewUtils.findView(view, R.id.filter_tab_layout);
		tabLayout.setViewPager(viewPager);

		view.findViewById(R.id.filter_dialog_close).setOnClickListener(cancelClickListener);
		view.findViewById(R.id.filter_dialog_reset).setOnClickListener(resetClickListener);
		view.findViewById(R.id.filter_dialog_confirm).setOnClickListener(confirmClickListener);

		return view;
	}

	/**
	 * Serves exactly two pages, and getItem builds a fresh page from the stored filter values.
	 * Positions outside 0 and 1 yield null for both the page and its title.
	 */
	private class FilterPagerAdapter extends FragmentPagerAdapter {

		private final HashSet<Long> exerciseIds;
		private final HashSet<Integer> repMaxes;
		private final long exerciseCategoryId;

		public FilterPagerAdapter(FragmentManager fragmentManager, HashSet<Long> exerciseIds, HashSet<Integer> repMaxes, long exerciseCategoryId) {
			super(fragmentManager);
			this.exerciseIds = exerciseIds;
			this.repMaxes = repMaxes;
			this.exerciseCategoryId = exerciseCategoryId;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return ExerciseFilterFragment.newInstance(exerciseIds, exerciseCategoryId);

				case 1:
					return RepMaxFilterFragment.newInstance(repMaxes);
			}

			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return getString(R.string.log_entry_tab_exercise);

				case 1:
					return getString(R.string.repmax_grid_filter_tab_reps);
			}

			return null;
		}

	}

	/**
	 * Event posted on confirm and on reset. Its filter carries the chosen exercises, rep counts
	 * and category.
	 */
	public static class FilterEvent {

		public final SelectedFilter filter;

		public FilterEvent(SelectedFilter filter) {
			this.filter = filter;
		}

	}

	/**
	 * Holds the chosen filter values. Both lists are null after a reset, and the rep list is empty
	 * when every rep row was checked.
	 */
	public static class SelectedFilter {

		public final List<RepMaxGridFilterExercise> exercises;
		public final List<RepMax> repMaxes;
		public final long categoryId;

		public SelectedFilter(List<RepMaxGridFilterExercise> exercises, List<RepMax> repMaxes, long categoryId) {
			this.exercises = exercises;
			this.repMaxes = repMaxes;
			this.categoryId = categoryId;
		}

	}

}
