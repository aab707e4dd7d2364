/*
 * Shows measurement records in a list whose non-selectable header holds a spinner for filtering by
 * measurement. loadData, run on every resume, cancels any running LoadMeasurementDataTask and
 * starts a new one that reads all measurements and enabled records in the background. The task
 * hands its result through dataLoadedCallback to onDataLoaded, which stores it in loadedData and
 * then rebuilds the spinner and the filtered record list. selectedMeasurementId is the state the
 * parts share: the spinner listener writes it, the filter and spinner selection read it, and it is
 * kept across recreation, with 0 meaning all measurements. The update methods use listView,
 * emptyView and measurementSpinner without null checks, so createContentView must have run before
 * a result is delivered.
 */
package measurements.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.measurement.dialog.MeasurementRecordDialog;
import app.task.ResultCallback;
import app.ui.adapter.TextSpinnerAdapter;
import app.ui2.BaseContentFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MeasurementChartFragment extends BaseContentFragment {

    private ListView listView;
    private View emptyView;
    private Spinner measurementSpinner;

    private MeasurementRecordListAdapter recordAdapter;
    private TextSpinnerAdapter<MeasurementItem> spinnerAdapter;

    /**
     * Id of the measurement to show; 0 selects the leading "all" spinner entry and disables
     * filtering.
     */
    private long selectedMeasurementId;
    /**
     * Null until the first load finishes; updateSpinner and updateRecordList return early while it
     * is null.
     */
    private MeasurementData loadedData;

    /**
     * The most recent load; it is cancelled before being replaced and again in onDestroy.
     */
    private LoadMeasurementDataTask loadTask;

    /**
     * Also fires when updateSpinner calls setSelection, but onMeasurementSelected ignores an
     * unchanged id, so the list is only rebuilt on a real change.
     */
    private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new SimpleItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MeasurementItem item = (MeasurementItem) measurementSpinner.getItemAtPosition(position);
            onMeasurementSelected(item);
        }
    };

    /**
     * ListView positions count header views, so the spinner header shifts records by one: with one
     * header, a tap at position 1 gives index 0, the first record.
     */
    private AdapterView.OnItemClickListener recordItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int headerOffset = listView.getHeaderViewsCount();
            int index = position - headerOffset;
            MeasurementRecord record = recordAdapter.getItem(index);
            openRecordDialog(record);
        }
    };

    /**
     * The fragment holds this callback strongly, while the task holds it only through a
     * WeakReference, so this field is what keeps it reachable while the fragment lives.
     */
    private ResultCallback<MeasurementChartFragment.MeasurementData> dataLoadedCallback = new ResultCallback<MeasurementChartFragment.MeasurementData>() {
        @Override
        public void onResult(MeasurementData result) {
            onDataLoaded(result);
        }
    };

    /**
     * Id 0 returns the same list instance unfiltered; any other id builds a new list in the
     * original order, e.g. measurement ids [1, 2, 1] filtered by 1 keep the first and third
     * records.
     */
    private List<MeasurementRecord> filterRecordsByMeasurement(List<MeasurementRecord> records, long measurementId) {
        if (measurementId == 0) {
            return records;
        }

        List<MeasurementRecord> filtered = new ArrayList<>();
        for (MeasurementRecord record : records) {
            if (record.getMeasurementId() == measurementId) {
                filtered.add(record);
            }
        }
        return filtered;
    }

    /**
     * Position 0 is always the "all" entry with id 0, so each measurement's spinner position is
     * its list index plus one.
     */
    private List<MeasurementItem> buildMeasurementItems(List<Measurement> measurements) {
        List<MeasurementItem> items = new ArrayList<>();
        items.add(new MeasurementItem(0, getString(R.string.measurement_all)));
        for (Measurement measurement : measurements) {
            items.add(new MeasurementItem(measurement.getId(), measurement.getName()));
        }
        return items;
    }

    /**
     * Linear search by id against selectedMeasurementId; a measurement that no longer exists
     * yields -1.
     */
    private int findSelectedPosition(List<MeasurementItem> items) {
        int position = CollectionUtils.indexOfMatch(items, new CollectionUtils.Matcher<MeasurementItem>() {
            @Override
            public boolean matches(MeasurementItem measurement) {
                return measurement.id == selectedMeasurementId;
            }
        });

        // Fall back to the first item if the measurement is not found
        return position < 0 ? 0 : position;
    }

    /**
     * Compares ids in order only, so a renamed measurement counts as unchanged and updateSpinner
     * keeps the adapter, just swapping in the items with the new names.
     */
    private boolean itemsChanged(List<MeasurementItem> oldItems, List<MeasurementItem> newItems) {
        if (oldItems.size() != newItems.size()) {
            return true;
        }

        for (int i = 0; i < oldItems.size(); i++) {
            MeasurementItem oldItem = oldItems.get(i);
            MeasurementItem currentItem = newItems.get(i);
            if (oldItem.id != currentItem.id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Inflated with no parent because ListView adds it as a header; the spinner field and its
     * listener are set here, before any data arrives.
     */
    private View createSpinnerHeader() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_measurement_spinner, null, false);
        measurementSpinner = ViewUtils.findView(view, R.id.measurement_spinner);
        measurementSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
        return view;
    }

    private void onMeasurementSelected(MeasurementItem measurement) {
        if (selectedMeasurementId != measurement.id) {
            selectedMeasurementId = measurement.id;
            updateRecordList();
        }
    }

    /**
     * The spinner is updated before the record list so its selection is settled first;
     * showContentAnimated runs once both have their data.
     */
    private void onDataLoaded(MeasurementData data) {
        loadedData = data;
        updateSpinner();
        updateRecordList();
        showContentAnimated();
    }

    /**
     * Shown on the parent fragment manager under a fixed tag.
     */
    private void openRecordDialog(MeasurementRecord record) {
        MeasurementRecordDialog dialog = MeasurementRecordDialog.newInstanceForRecord(record.getId());
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "measurement_record_dialog_fragment");
    }

    /**
     * Reuses the adapter only if it is still attached and the ids match; otherwise a fresh adapter
     * is attached so positions line up with the new items.
     */
    private void updateSpinner() {
        if (loadedData == null) {
            return;
        }

        List<MeasurementItem> items = buildMeasurementItems(loadedData.measurements);

        // Update existing adapter if items have not changed
        if (spinnerAdapter != null && measurementSpinner.getAdapter() == spinnerAdapter
                && !itemsChanged(spinnerAdapter.getItems(), items)) {
            spinnerAdapter.setItems(items);
            spinnerAdapter.notifyDataSetChanged();
        } else {
            // Measurements may have changed, create new adapter
            spinnerAdapter = new TextSpinnerAdapter<>(getActivity(), items);
            spinnerAdapter.setTextSize(14f);
            measurementSpinner.setAdapter(spinnerAdapter);
        }

        // Restores the selection by id after every update, so a saved or previous choice survives
        // reloads; a missing id falls back to "all".
        measurementSpinner.setSelection(findSelectedPosition(items));
    }

    /**
     * Rebuilt after each load and each change of selection; the empty view reflects the filtered
     * records, so a filter with no matches shows it while the spinner header stays visible.
     */
    private void updateRecordList() {
        if (loadedData == null) {
            return;
        }

        List<Measurement> measurements = loadedData.measurements;
        List<MeasurementRecord> filteredRecords = filterRecordsByMeasurement(loadedData.records, selectedMeasurementId);

        // A recreated content view brings a new ListView without an adapter, so the adapter is
        // created again and attached instead of only being updated.
        if (recordAdapter == null || listView.getAdapter() == null) {
            recordAdapter = new MeasurementRecordListAdapter(
                    getActivity(),
                    measurements,
                    filteredRecords
            );
            listView.setAdapter(recordAdapter);
        } else {
            recordAdapter.setMeasurements(measurements);
            recordAdapter.setItems(filteredRecords);
            recordAdapter.notifyDataSetChanged();
        }

        boolean isEmpty = CollectionUtils.isNullOrEmpty(filteredRecords);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading is started from onResume through loadData instead.
        setLoadOnCreate(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A cancelled AsyncTask does not run onPostExecute, so no result is delivered after onDestroy.
        TaskUtils.cancelTask(loadTask);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onViewCreated. The id takes effect once data arrives, through findSelectedPosition and
        // the record filter.
        outState.putLong("measurement_id", selectedMeasurementId);
    }

    /**
     * Bundle.getLong returns 0 for a missing key, which means "all".
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            selectedMeasurementId = savedInstanceState.getLong("measurement_id");
        }
    }

    /**
     * The spinner header is added here, before updateRecordList attaches any adapter, which is
     * where the one-position offset in recordItemClickListener comes from.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measurement_records, container, false);

        listView = ViewUtils.findView(view, R.id.list_view);
        listView.setOnItemClickListener(recordItemClickListener);
        listView.addHeaderView(createSpinnerHeader(), null, false);

        emptyView = ViewUtils.findView(view, R.id.empty_view);

        return view;
    }

    /**
     * Returns the same tag that MeasurementRecordsFragment's change listener uses.
     */
    @Override
    protected Set<String> getCheckedIds() {
        return SetUtils.setOf("MeasurementRecord");
    }

    /**
     * Cancelling first keeps only the newest load's result from being delivered; getActivity
     * supplies the context, so the fragment must be attached.
     */
    @Override
    protected void loadData() {
        TaskUtils.cancelTask(loadTask);

        loadTask = new LoadMeasurementDataTask(getActivity(), dataLoadedCallback);
        loadTask.execute();
    }

    /**
     * Pairs the two query results so they arrive in one onPostExecute call.
     */
    private static class MeasurementData {

        final List<Measurement> measurements;
        final List<MeasurementRecord> records;

        public MeasurementData(List<Measurement> measurements, List<MeasurementRecord> records) {
            this.measurements = measurements;
            this.records = records;
        }
    }

    /**
     * A spinner entry; id 0 is the "all" entry built in buildMeasurementItems, and toString
     * returns only the name.
     */
    private static class MeasurementItem {

        final long id;
        final String name;

        public MeasurementItem(long id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Keeps the application context rather than the activity, and reaches the fragment only
     * through a weak callback reference.
     */
    private static class LoadMeasurementDataTask extends AsyncTask<Void, Void, MeasurementData> {

        private final Context context;
        private final WeakReference<ResultCallback<MeasurementData>> callbackRef;

        public LoadMeasurementDataTask(Context context, ResultCallback<MeasurementData> callback) {
            this.context = context.getApplicationContext();
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected MeasurementData doInBackground(Void... params) {
            MeasurementDao measurementDao = new MeasurementDao(context);
            MeasurementRecordDao recordDao = new MeasurementRecordDao(context);

            List<Measurement> measurements = measurementDao.getAllSorted();
            List<MeasurementRecord> records = recordDao.getEnabledRecords(0);

            return new MeasurementData(measurements, records);
        }

        /**
         * Runs on the main thread; if the callback has been collected, the result is dropped.
         */
        @Override
        protected void onPostExecute(MeasurementData result) {
            ResultCallback<MeasurementData> callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}
