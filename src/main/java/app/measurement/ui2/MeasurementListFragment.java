/*
 * Shows all measurements in a drag-sortable list under a non-selectable header row. loadData reads
 * measurements with their units in a background task; on completion it creates the adapter the
 * first time, or swaps its items later, and then reveals the content. Tapping a row opens its edit
 * dialog, toggling its checkbox writes the enabled flag to the database, and dropping a dragged
 * row reorders the list and saves the new sort orders. A measurement-updated event reloads the
 * data.
 */
package app.measurement.ui2;

import app.db.MeasurementDao;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.squareup.otto.Subscribe;
import app.measurement.ui.MeasurementEditFragment;
import app.task.ResultCallback;
import app.ui2.BaseContentFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView.DropListener;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.event.MeasurementUpdatedEvent;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fragment to show a list of measurements.
 */
public class MeasurementListFragment extends BaseContentFragment {

	private DragSortListView listView;
	private MeasurementAdapter adapter;
	private LoadMeasurementsTask loadTask;

	private DropListener dropListener = new DropListener() {
		@Override
		public void drop(int from, int to) {
			moveMeasurement(from, to);
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The header is at list position 0, so list positions are moved to adapter positions:
			// with one header, a tap at position 1 picks item 0.
			position -= listView.getHeaderViewsCount();
			Measurement measurement = adapter.getItem(position);
			openMeasurementDialog(measurement);
		}
	};

	/**
	 * Kept in a field so the task's weak reference stays reachable as long as the fragment; an
	 * unreferenced callback could be collected before the load ends, and its result would be
	 * dropped.
	 */
	private ResultCallback<List<Measurement>> loadCallback = new ResultCallback<List<Measurement>>() {
		@Override
		public void onResult(List<Measurement> measurements) {
			showMeasurements(measurements);
		}
	};

	private MeasurementAdapter.OnEnabledChangedListener enabledListener = new MeasurementAdapter.OnEnabledChangedListener() {
		@Override
		public void onEnabledChanged(Measurement measurement, boolean isEnabled) {
			MeasurementDao measurementDao = new MeasurementDao(getContext());
			// The enabled flag is stored as 1 or 0; notifyDataSetChanged then rebinds rows so
			// their colors follow the new state.
			measurement.setEnabled(isEnabled ? 1 : 0);
			measurementDao.updateMeasurement(measurement);
			adapter.notifyDataSetChanged();
		}
	};

	private View createHeaderView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.row_measurement_header, null, false);
	}

	private void openMeasurementDialog(Measurement measurement) {
		MeasurementEditFragment fragment = MeasurementEditFragment.newInstanceForMeasurement(measurement.getId());
		FragmentUtils.showDialogFragment(getFragmentManager(), fragment, "measurement_add_edit_dialog_fragment");
	}

	/**
	 * The first result creates and attaches the adapter; later results replace its items and
	 * refresh the same adapter instance.
	 */
	private void showMeasurements(List<Measurement> measurements) {
		if (adapter == null) {
			adapter = new MeasurementAdapter(getContext(), measurements, enabledListener);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(measurements);
			adapter.notifyDataSetChanged();
		}
		showContentAnimated();
	}

	/**
	 * The item is removed first, so to is an index in the shortened list: moving from 0 to 2 in
	 * [A,B,C,D] gives [B,C,A,D]. The whole reordered list is then saved.
	 */
	private void moveMeasurement(int from, int to) {
		List<Measurement> measurements = adapter.getItems();

		Measurement measurement = measurements.get(from);
		measurements.remove(from);
		measurements.add(to, measurement);
		adapter.notifyDataSetChanged();

		MeasurementDao measurementDao = new MeasurementDao(getContext());
		measurementDao.saveSortOrders(measurements);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		TaskUtils.cancel(loadTask);
	}

	@Override
	public void onStart() {
		super.onStart();

		InstanceHolder.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		InstanceHolder.getInstance().unregister(this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_measurement_list, container, false);

		listView = ViewUtils.findView(rootView, R.id.measurements_list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setDropListener(dropListener);
		// With isSelectable false the header takes no clicks, so itemClickListener only sees
		// positions at or after the header count.
		listView.addHeaderView(createHeaderView(inflater), null, false);

		return rootView;
	}

	@Override
	protected void loadData() {
		// The previous task goes to TaskUtils.cancel before the field is replaced, because after
		// that the fragment holds no reference to it.
		TaskUtils.cancel(loadTask);

		loadTask = new LoadMeasurementsTask(getContext(), loadCallback);
		loadTask.execute();
	}

	/**
	 * Reload measurement data after a measurement has been updated.
	 *
	 * @param event The measurement updated event
	 */
	@Subscribe
	public void onMeasurementUpdated(MeasurementUpdatedEvent event) {
		reloadData();
	}

	private static class LoadMeasurementsTask extends AsyncTask<Void, Void, List<Measurement>> {

		private final Context context;
		/**
		 * The callback is held weakly and the context is the application context, so a running
		 * task keeps neither the fragment nor its activity reachable; if the callback has been
		 * collected, the result is discarded.
		 */
		private final WeakReference<ResultCallback<List<Measurement>>> callbackRef;

		public LoadMeasurementsTask(Context context, ResultCallback<List<Measurement>> callback) {
			this.context = context.getApplicationContext();
			this.callbackRef = new WeakReference<ResultCallback<List<Measurement>>>(callback);
		}

		@Override
		protected List<Measurement> doInBackground(Void... params) {
			MeasurementDao measurementDao = new MeasurementDao(context);
			return measurementDao.getAllWithUnits();
		}

		@Override
		protected void onPostExecute(List<Measurement> measurements) {
			ResultCallback<List<Measurement>> callback = callbackRef.get();
			if (callback != null) {
				callback.onResult(measurements);
			}
		}

	}

}
