/*
 * Shows a checkable list of rep counts for the rep max grid filter, with an 'All' row at position
 * 0. onCreate reads the previously checked rep counts, and onActivityCreated starts RepMaxLoader.
 * Its callback builds one row per rep count, from 0 up to the largest trained count, then restores
 * or sets the checks. The click listener keeps the 'All' row in step with the others, and the
 * owning dialog reads the selection through getCheckedRepMaxes.
 */
package app.repmax.filter;

import app.db.TrainingLogDao;
import app.task.BackgroundTask;
import app.task.ResultCallback;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RepMax;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RepMaxFilterFragment extends Fragment {

	private ListView listView;

	private RepMaxLoader repMaxLoader;

	/**
	 * Rep counts checked before, taken from the arguments. It may be null, and then every row
	 * starts checked.
	 */
	private HashSet<Integer> repMaxSet;
	private RepMaxListAdapter repMaxAdapter;

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked row is already toggled when this runs, so the 'All' row's state is
			// copied to every row. Any other row recomputes the 'All' row instead.
			if (position == 0) {
				boolean checked = listView.isItemChecked(position);
				setAllChecked(checked);
			} else {
				updateSelectAllState();
			}
		}
	};

	private final ResultCallback<RepMax> repMaxLoadCallback = new ResultCallback<RepMax>() {
		@Override
		public void onResult(RepMax maxRepMax) {
			// Generate rep maxes from 0 to the max trained reps
			List<RepMax> repMaxes = new ArrayList<>();
			// The bound is inclusive, so a largest count of 3 gives rows for 0, 1, 2 and 3. The
			// row for 0 sits at position 0 and is the one RepMaxListAdapter labels 'All'.
			for (int i = 0; i <= maxRepMax.getReps(); i++) {
				RepMax repMax = new RepMax();
				repMax.setReps(i);
				repMaxes.add(repMax);
			}

			repMaxAdapter = new RepMaxListAdapter(getActivity(), repMaxes);
			listView.setAdapter(repMaxAdapter);

			// Restore the previously checked rep maxes if there are any
			if (!CollectionUtils.isNullOrEmpty(repMaxSet)) {
				RepMaxFilterFragment.this.restoreChecked(repMaxSet);
				// restoreChecked checks the 'All' row only if 0 was saved, so it is recomputed
				// here from the other rows.
				updateSelectAllState();
			} else {
				setAllChecked(true);
			}
		}
	};

	/**
	 * True when every row after position 0 is checked. The 'All' row itself is ignored, so a list
	 * holding only that row counts as all checked.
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

	public static RepMaxFilterFragment newInstance(HashSet<Integer> repMaxes) {
		RepMaxFilterFragment fragment = new RepMaxFilterFragment();
		Bundle args = new Bundle();
		args.putSerializable("rep_max_set", repMaxes);
		fragment.setArguments(args);
		return fragment;
	}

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
	 * Checks each row whose rep count is in the set and unchecks the rest, position 0 included.
	 */
	private void restoreChecked(HashSet<Integer> repMaxes) {
		if (repMaxes == null) {
			return;
		}

		for (int i = 0; i < listView.getCount(); i++) {
			RepMax repMax = (RepMax) listView.getItemAtPosition(i);
			boolean checked = repMaxes.contains(repMax.getReps());
			listView.setItemChecked(i, checked);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts after onCreateView, because the callback sets the adapter on listView.
		repMaxLoader = new RepMaxLoader(requireContext(), repMaxLoadCallback);
		repMaxLoader.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read the fragment arguments
		Bundle args = getArguments();
		if (args != null) {
			repMaxSet = (HashSet) BundleUtils
					.getSerializableOrNull(args, "rep_max_set");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter_repmax, container, false);

		listView = ViewUtils.findView(view, R.id.filter_list_view);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(itemClickListener);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancel the request to load repMaxes if it is still running
		TaskUtils.cancelTask(repMaxLoader);
	}

	public List<RepMax> getCheckedRepMaxes() {
		// An empty list is returned when every rep max is checked
		if (areAllChecked()) {
			return new ArrayList<>();
		}

		// When some rows are unchecked, this returns the checked rows after position 0. If none of
		// them is checked the loop adds nothing, so the result is also an empty list.
		List<RepMax> repMaxes = new ArrayList<>();
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		for (int i = 0; i < listView.getCount(); i++) {
			// All repMaxes pseudo item is at position 0
			if (i != 0 && checkedItems.get(i)) {
				repMaxes.add((RepMax) listView.getItemAtPosition(i));
			}
		}
		return repMaxes;
	}

	/**
	 * computeResult asks a TrainingLogDao on appContext for the largest trained rep count, which
	 * the callback turns into the list of rows.
	 */
	private static class RepMaxLoader extends BackgroundTask<RepMax> {

		public RepMaxLoader(Context context, ResultCallback<RepMax> resultCallback) {
			super(context, resultCallback);
		}

		@Override
		protected RepMax computeResult() {
			TrainingLogDao trainingDao = new TrainingLogDao(appContext);
			return trainingDao.maxReps();
		}

	}

}
