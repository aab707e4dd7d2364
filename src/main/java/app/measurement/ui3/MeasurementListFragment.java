/*
 * Shows one list row per measurement and opens a record dialog for the tapped measurement. Each
 * load cancels any running LoadMeasurementsTask and starts a new one. That task reads all
 * measurements, sorted, plus up to two records for each one off the main thread, and it hands a
 * list of MeasurementRow objects back through loadCallback. The callback creates the adapter on
 * the first result and otherwise swaps its items, then chooses between the empty message and the
 * list. The adapter outlives the content view, so createContentView reattaches it whenever the
 * view is rebuilt.
 */
package app.measurement.ui3;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.measurement.dialog.MeasurementRecordDialog;
import app.task.ResultCallback;
import app.ui2.BaseContentFragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists every measurement with its latest and previous record, and reloads whenever onResume runs.
 */
public class MeasurementListFragment extends BaseContentFragment {

    /**
     * The most recent load, kept so that a newer load or onDestroy can cancel it.
     */
    private LoadMeasurementsTask loadTask;
    private ListView listView;
    /**
     * Null until the first load result arrives in loadCallback.
     */
    private MeasurementAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The dialog is built from the tapped row's measurement id.
            MeasurementRecordDialog dialog =
                    MeasurementRecordDialog.newInstanceForMeasurement(adapter.getItem(position).measurement.getId());
            // The tag identifies this dialog within the parent fragment manager.
            FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "measurement_record_dialog_fragment");
        }
    };

    /**
     * Held strongly by this field because the task keeps only a weak reference to it; if the
     * fragment is collected first, the result is dropped.
     */
    private ResultCallback<List<MeasurementRow>> loadCallback = new ResultCallback<List<MeasurementRow>>() {
        @Override
        public void onResult(List<MeasurementRow> result) {
            // The first result creates and attaches the adapter, and later results reuse it and
            // only notify the list of the change.
            if (adapter == null) {
                adapter = new MeasurementAdapter(getActivity(), result);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(result);
                adapter.notifyDataSetChanged();
            }

            // A null or empty result shows the empty-list message set in onCreate.
            if (CollectionUtils.isNullOrEmpty(result)) {
                showMessageAnimated();
            } else {
                showContentAnimated();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The data is loaded manually through loadData()
        setLoadOnCreate(false);

        // This text is what showMessageAnimated displays when a load returns no rows.
        setMessageResourceText(R.string.measurement_list_empty);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending load once the fragment is destroyed.
        TaskUtils.cancelTask(loadTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measurement_log, container, false);

        listView = ViewUtils.findView(view, R.id.measurement_log_list);
        listView.setOnItemClickListener(itemClickListener);
        // A rebuilt ListView starts without an adapter, so one kept from an earlier view is
        // attached again here.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    protected Set<String> getCheckedIds() {
        // Reports a single checked id, MeasurementRecord, to the base fragment.
        return SetUtils.setOf(new String[]{"MeasurementRecord"});
    }

    @Override
    protected void loadData() {
        // Cancelling before starting aims to leave only the newest load delivering a result, so an
        // older, slower load does not overwrite it.
        TaskUtils.cancelTask(loadTask);
        // getActivity is passed in, but the task keeps only that context's application context.
        loadTask = new LoadMeasurementsTask(getActivity(), loadCallback);
        loadTask.execute();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; it keeps only the application
     * context and a weak callback reference.
     */
    public static class LoadMeasurementsTask extends AsyncTask<Void, Void, List<MeasurementRow>> {

        private final Context appContext;
        private final WeakReference<ResultCallback<List<MeasurementRow>>> callbackRef;

        public LoadMeasurementsTask(Context context, ResultCallback<List<MeasurementRow>> callback) {
            // The application context is not tied to an activity, so holding it does not keep the
            // activity alive while the task runs.
            appContext = context.getApplicationContext();
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected List<MeasurementRow> doInBackground(Void... params) {
            MeasurementDao measurementDao = new MeasurementDao(appContext);
            MeasurementRecordDao measurementRecordDao = new MeasurementRecordDao(appContext);

            List<Measurement> measures = measurementDao.getAllSorted();
            List<MeasurementRow> rows = new ArrayList<>();
            for (Measurement m : measures) {
                // Two records cover both the value and the change: the first entry becomes the
                // latest record and the second the previous one. With fewer records the missing
                // ones stay null, e.g. a single record gives a null previous record and no change
                // line.
                List<MeasurementRecord> recentRecords = measurementRecordDao.getRecentRecords(m.getId(), 2);
                MeasurementRecord latestRecord = CollectionUtils.firstOrNull(recentRecords);
                MeasurementRecord previousRecord = CollectionUtils.getOrNull(recentRecords, 1);
                rows.add(new MeasurementRow(m, latestRecord, previousRecord));
            }

            return rows;
        }

        @Override
        protected void onPostExecute(List<MeasurementRow> result) {
            // If the callback has already been collected, the result is dropped without any
            // notice.
            ResultCallback<List<MeasurementRow>> callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Pairs a measurement with up to two of its records, either of which may be null.
     */
    public static class MeasurementRow {
        final public Measurement measurement;
        final public MeasurementRecord latestRecord;
        final public MeasurementRecord previousRecord;

        public MeasurementRow(Measurement measurement, MeasurementRecord latestRecord, MeasurementRecord previousRecord) {
            this.measurement = measurement;
            this.latestRecord = latestRecord;
            this.previousRecord = previousRecord;
        }
    }
}
