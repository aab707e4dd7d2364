/*
 * Shows a checkable list of exercises, with an 'All' row at position 0, plus a spinner that
 * narrows the list to one category. onCreate reads the previously checked ids and the category
 * from the arguments, and onCreateView finds the views. onActivityCreated then starts
 * ExerciseLoader, whose callback fills the list, restores or sets the checks, and only after that
 * builds and wires the spinner. The click listener keeps the 'All' row in step with the other
 * rows. The owning dialog reads the choice through getCheckedExercises and getSelectedCategory.
 */
package app.repmax.filter;

import app.db.CategoryDao;
import app.db.TrainingLogDao;
import app.task.BackgroundTask;
import app.task.ResultCallback;
import app.ui.adapter.TextSpinnerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.RepMaxGridFilterExercise;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExerciseFilterFragment extends Fragment {

	private ListView listView;
	private Spinner categorySpinner;

	private ExerciseLoader exerciseLoader;

	/**
	 * Every loaded exercise, with the 'All' pseudo item inserted at index 0. This is the
	 * unfiltered source that each category filter starts from.
	 */
	private List<RepMaxGridFilterExercise> exercises;
	/**
	 * Exercise ids checked before, taken from the arguments. It may be null, and then every row
	 * starts checked.
	 */
	private HashSet<Long> exerciseIdSet;
	private ExerciseListAdapter exerciseAdapter;

	/**
	 * Category currently shown, where 0 stands for the 'All' spinner entry and shows every
	 * exercise. It is set from the arguments and afterwards changed only by selectCategory.
	 */
	private long categoryId = 0;

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In multiple choice mode the ListView has already toggled the clicked row when this
			// runs, so the 'All' row's new state is copied to every row. Clicking any other row
			// recomputes the 'All' row instead.
			if (position == 0) {
				boolean checked = listView.isItemChecked(position);
				setAllChecked(checked);
			} else {
				updateSelectAllState();
			}
		}
	};

	private final AdapterView.OnItemSelectedListener categorySelectedListener = new SimpleItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Category category = (Category) parent.getItemAtPosition(position);
			// Selecting the category already shown does nothing, so the spinner reporting its
			// initial selection after the load does not overwrite the restored checks.
			if (category.getId() == categoryId) {
				return;
			}

			selectCategory(category.getId());

			// Start with every exercise checked
			setAllChecked(true);
		}
	};

	private final ResultCallback<List<RepMaxGridFilterExercise>> exercisesLoadCallback = new ResultCallback<List<RepMaxGridFilterExercise>>() {
		@Override
		public void onResult(List<RepMaxGridFilterExercise> result) {
			// The 'All' item is inserted into the loaded list itself. A null result becomes a list
			// holding only that item.
			exercises = prependAllExercise(result);
			List<RepMaxGridFilterExercise> filteredExercises = filterExercisesByCategory(categoryId);

			setExerciseAdapter(filteredExercises);

			// Restore the previously checked exercises if there are any
			if (!CollectionUtils.isNullOrEmpty(exerciseIdSet)) {
				restoreChecked(exerciseIdSet);
				// restoreChecked checks the 'All' row only if id 0 was saved, so its state is
				// recomputed here from the other rows.
				updateSelectAllState();
			} else {
				setAllChecked(true);
			}

			// Load category spinner
			categorySpinner.setAdapter(buildCategoryAdapter(exercises));
			// The spinner is filled only after the exercises are known, because its entries come
			// from their category ids. The listener is attached last, after the saved category is
			// selected.
			categorySpinner.setSelection(findCategoryPosition(categoryId));
			categorySpinner.setOnItemSelectedListener(categorySelectedListener);
		}
	};

	/**
	 * Reports whether every row except the 'All' row at position 0 is checked, and a list holding
	 * only the 'All' row counts as all checked. Example: with rows 1 and 2 checked and row 3 not,
	 * the loop stops at i = 3 and returns false.
	 */
	private boolean areAllChecked() {
		boolean allChecked = true;
		for (int i = 0; i < listView.getCount(); i++) {
			if (i != 0 && !listView.isItemChecked(i)) {
				allChecked = false;
				break;
			}
		}
		return allChecked;
	}

	/**
	 * Linear search of the spinner entries by category id. Returns -1 when no entry matches.
	 */
	private int findCategoryPosition(long categoryId) {
		for (int i = 0; i < categorySpinner.getCount(); i++) {
			Category category = (Category) categorySpinner.getItemAtPosition(i);
			if (category.getId() == categoryId) {
				return i;
			}
		}
		return -1;
	}

	private SpinnerAdapter buildCategoryAdapter(List<RepMaxGridFilterExercise> exercises) {
		// Build a set of unique category IDs in all of the mapped exercises
		Set<Long> categoryIdSet = new HashSet<>();
		for (RepMaxGridFilterExercise exercise : exercises) {
			long id = exercise.getCategoryId();
			if (!categoryIdSet.contains(id)) {
				categoryIdSet.add(id);
			}
		}

		// Query the database for all categories and filter list to show only the used ones
		CategoryDao categoryDao = new CategoryDao(getActivity());
		List<Category> categories = categoryDao.getAll();
		// Keeps only the categories whose id occurs among the loaded exercises, so the spinner
		// offers no category without exercises.
		categories = CollectionUtils.filter(categories, new CategoryIdSetMatcher(categoryIdSet));

		// Add fake category for an 'All' option
		categories.add(0, new Category(0, getString(R.string.spinner_all)));

		// The 'All' entry at position 0 carries id 0, the value that filterExercisesByCategory
		// treats as no filter.
		TextSpinnerAdapter adapter = new TextSpinnerAdapter<>(getActivity(), categories);
		adapter.setTextSize(14f);
		return adapter;
	}

	/**
	 * Category 0 returns the full list itself. Any other id returns a filtered list that still
	 * holds the 'All' item, because isInCategory accepts id 0. Example: category 5 keeps the 'All'
	 * item plus every exercise whose category id is 5.
	 */
	private List<RepMaxGridFilterExercise> filterExercisesByCategory(long categoryId) {
		return (categoryId == 0)
				? exercises
				: CollectionUtils.filter(exercises, new ExerciseCategoryMatcher(categoryId));
	}

	/**
	 * Creates the 'All' pseudo exercise with id 0 and inserts it at the front of the given list.
	 * The list is changed in place and returned.
	 */
	private List<RepMaxGridFilterExercise> prependAllExercise(List<RepMaxGridFilterExercise> exercises) {
		if (exercises == null) {
			exercises = new ArrayList<>();
		}

		RepMaxGridFilterExercise allExercise = new RepMaxGridFilterExercise();
		allExercise.setId(0);
		allExercise.setName(getString(R.string.all_exercises));

		exercises.add(0, allExercise);

		return exercises;
	}

	/**
	 * Stores the checked ids and the category under the same keys that onCreate reads back.
	 */
	public static ExerciseFilterFragment newInstance(HashSet<Long> exerciseIdSet, long categoryId) {
		ExerciseFilterFragment fragment = new ExerciseFilterFragment();
		Bundle args = new Bundle();
		args.putSerializable("exercise_id_set", exerciseIdSet);
		args.putLong("exercise_category_id", categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	private static boolean isCategoryInSet(Set categoryIdSet, Category category) {
		return categoryIdSet.contains(category.getId());
	}

	/**
	 * Id 0 marks the 'All' pseudo exercise, which passes for every category so that the filtered
	 * list keeps its 'All' row at position 0.
	 */
	private static boolean isInCategory(long categoryId, RepMaxGridFilterExercise exercise) {
		return exercise.getId() == 0 || exercise.getCategoryId() == categoryId;
	}

	private void loadExercises() {
		exerciseLoader = new ExerciseLoader(requireContext(), exercisesLoadCallback);
		exerciseLoader.execute();
	}

	/**
	 * Swaps in an adapter over the filtered exercises and then records the category. The caller
	 * sets the checks afterwards.
	 */
	private void selectCategory(long categoryId) {
		List<RepMaxGridFilterExercise> filteredExercises = filterExercisesByCategory(categoryId);
		setExerciseAdapter(filteredExercises);

		this.categoryId = categoryId;
	}

	/**
	 * Checks the 'All' row exactly when every other row is checked.
	 */
	private void updateSelectAllState() {
		boolean allChecked = areAllChecked();
		listView.setItemChecked(0, allChecked);
	}

	private void setAllChecked(boolean checked) {
		for (int i = 0; i < listView.getCount(); i++) {
			listView.setItemChecked(i, checked);
		}
	}

	/**
	 * Checks each row whose exercise id is in the set and unchecks the rest. This also unchecks
	 * the 'All' row unless id 0 was saved.
	 */
	private void restoreChecked(HashSet<Long> exerciseIdSet) {
		if (exerciseIdSet == null) {
			return;
		}

		for (int i = 0; i < listView.getCount(); i++) {
			RepMaxGridFilterExercise exercise = (RepMaxGridFilterExercise) listView.getItemAtPosition(i);
			boolean checked = exerciseIdSet.contains(exercise.getId());
			listView.setItemChecked(i, checked);
		}
	}

	private void setExerciseAdapter(List<RepMaxGridFilterExercise> exercises) {
		exerciseAdapter = new ExerciseListAdapter(getActivity(), exercises);
		listView.setAdapter(exerciseAdapter);
	}

	/**
	 * Public static bridges that let the matcher classes in this package reach the private tests.
	 */
	public static boolean matchesExerciseCategory(long categoryId, RepMaxGridFilterExercise exercise) {
		return isInCategory(categoryId, exercise);
	}

	public static boolean matchesCategoryInSet(Set categoryIdSet, Category category) {
		return isCategoryInSet(categoryIdSet, category);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here, after onCreateView, because the callback writes into listView and
		// categorySpinner.
		loadExercises();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read the fragment arguments
		Bundle args = getArguments();
		if (args != null) {
			exerciseIdSet = (HashSet) BundleUtils.getSerializableOrNull(args, "exercise_id_set");
			// getLong yields 0 when the key is missing, which selects the 'All' category.
			categoryId = args.getLong("exercise_category_id");
		}
	}

	/**
	 * Returns the spinner's current entry, which is the 'All' category with id 0 when no category
	 * is chosen.
	 */
	public Category getSelectedCategory() {
		return (Category) categorySpinner.getSelectedItem();
	}

	/**
	 * Collects the checked exercises among the rows shown for the current category, skipping the
	 * 'All' row. With no row checked, the result is an empty list.
	 */
	public List<RepMaxGridFilterExercise> getCheckedExercises() {
		List<RepMaxGridFilterExercise> exercises = new ArrayList<>();
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		for (int i = 0; i < listView.getCount(); i++) {
			// All exercises pseudo item is at position 0
			if (i != 0 && checkedItems.get(i)) {
				exercises.add((RepMaxGridFilterExercise) listView.getItemAtPosition(i));
			}
		}
		return exercises;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter_exercise, container, false);

		listView = ViewUtils.findView(view, R.id.filter_list_view);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(itemClickListener);

		categorySpinner = ViewUtils.findView(view, R.id.category_spinner);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancel the request to load exercises if it is still running
		TaskUtils.cancelTask(exerciseLoader);
	}

	/**
	 * computeResult builds a TrainingLogDao on appContext and returns its filter exercise query.
	 * The callback given to the constructor is passed on to BackgroundTask together with the
	 * context.
	 */
	private static class ExerciseLoader extends BackgroundTask<List<RepMaxGridFilterExercise>> {

		public ExerciseLoader(Context context, ResultCallback<List<RepMaxGridFilterExercise>> resultCallback) {
			super(context, resultCallback);
		}

		@Override
		protected List<RepMaxGridFilterExercise> computeResult() {
			TrainingLogDao trainingDao = new TrainingLogDao(appContext);
			return trainingDao.queryRepMaxGridFilters();
		}

	}

}
