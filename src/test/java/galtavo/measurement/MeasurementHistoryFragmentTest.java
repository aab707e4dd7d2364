package galtavo.measurement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.db.MeasurementRecordDao;
import app.store.DatabaseHelper;
import app.ui.GraphFragment;

import chart.line.DataPoint;

import com.github.talderia.galtavo.feature.measurement.MeasurementActivity;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The history tab graphs one measurement's records: one point per record, by date and time.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementHistoryFragmentTest {

    private static MeasurementRecord record(String date, String time, double value) {
        MeasurementRecord record = new MeasurementRecord();
        record.setMeasurementId(1);
        record.setDate(date);
        record.setTime(time);
        record.setValue(value);
        return record;
    }

    @Test
    public void historyTabGraphsTheRecordsOfTheChosenMeasurementInTimeOrder() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppSettings.setMeasurementTrackerInitialLoad(false);
        MeasurementRecordDao dao = new MeasurementRecordDao(context);
        dao.addRecord(record("2024-03-05", "07:30:00", 80.25));
        dao.addRecord(record("2024-03-01", "09:00:00", 82));
        try (ActivityController<MeasurementActivity> controller = Robolectric.buildActivity(MeasurementActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MeasurementHistoryFragment history = null;
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MeasurementHistoryFragment) {
                    history = (MeasurementHistoryFragment) fragment;
                }
            }

            List<GraphFragment.GraphSeriesInput<MeasurementRecord>> series = history.fetchSeries(context, 1, null, null);
            assertEquals(1, series.size());
            assertEquals("Bodyweight", series.get(0).title);
            List<DataPoint> points = history.createPoints(1, series.get(0).items);
            assertEquals(2, points.size());
            assertEquals(82, points.get(0).y, 0.001);
            assertEquals(80.25, points.get(1).y, 0.001);
            assertEquals(DateUtils.parseDate("2024-03-05 07:30:00", "yyyy-MM-dd HH:mm:ss").getTimeInMillis(),
                    points.get(1).x, 0.5);
            // An unknown measurement gives no series
            assertEquals(0, history.fetchSeries(context, 99, null, null).size());
        }
    }
}
