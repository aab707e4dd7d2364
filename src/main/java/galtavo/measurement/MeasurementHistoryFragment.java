/*
 * Graphs the recorded values of one measurement at a time, with a spinner to pick it, by
 * overriding GraphFragment hooks for spinner items, series, points, target, labels, clicks and the
 * selected-item text. The measurements list is the shared state: reloadMeasurements fills it,
 * repairs graphTypeId and rebuilds the spinner, and each id lookup searches it. Each record's time
 * is its date and time strings joined by a space and parsed with the pattern yyyy-MM-dd HH:mm:ss.
 */
package galtavo.measurement;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.ui.GraphFragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chart.line.DataPoint;
import chart.line.DataSeries;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ViewUtils;

import measurements.ui.MeasurementRecordsFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MeasurementHistoryFragment extends GraphFragment<MeasurementRecord> {
   /**
    * Null until reloadMeasurements first runs in onResume; spinner positions follow its order.
    */
   private List<Measurement> measurements;
   /**
    * Inflated once in createSelectorView and reused; bindSelectedItem writes the value text into
    * it.
    */
   private View rootView;

   /**
    * Gives the x value of a point: the record's joined date and time, parsed into epoch
    * milliseconds and widened to double.
    */
   private double toTimeMillis(MeasurementRecord record) {
      Calendar calendar = DateUtils.parseDate(formatDateTime(record), "yyyy-MM-dd HH:mm:ss");
      return calendar.getTimeInMillis();
   }

   /**
    * Looks up by id in measurements; fetchSeries treats a null result as no match.
    */
   private Measurement findMeasurement(final int measurementId) {
      return CollectionUtils.findFirst(this.measurements, new CollectionUtils.Matcher<Measurement>() {
         @Override
         public boolean matches(Measurement measurement) {
            return (int) measurement.getId() == measurementId;
         }
      });
   }

   /**
    * Opens MeasurementRecordsFragment for the record's date as a dialog in the parent fragment
    * manager, tagged measurement_history_dialog.
    */
   private void showHistoryDialog(MeasurementRecord record) {
      MeasurementRecordsFragment fragment = MeasurementRecordsFragment.newInstance(record.getDate());
      FragmentUtils.showDialogFragment(this.getParentFragmentManager(), fragment, "measurement_history_dialog");
   }

   /**
    * Returns the list position of the measurement with this id, or defaultIndex when none matches;
    * e.g. ids [3, 7, 9] give 1 for id 7 and defaultIndex for id 5.
    */
   private int findMeasurementIndex(List<Measurement> measurements, final long measurementId, int defaultIndex) {
      int index = CollectionUtils.indexOfMatch(measurements, new CollectionUtils.Matcher<Measurement>() {
         @Override
         public boolean matches(Measurement measurement) {
            return measurement.getId() == measurementId;
         }
      });
      if(index < 0) {
         index = defaultIndex;
      }

      return index;
   }

   @Override
   protected List<SimpleSpinnerItem> getSpinnerItems() {
      // One entry per measurement in list order, so spinner position i is measurements.get(i),
      // which reloadMeasurements relies on when it selects by index.
      return CollectionUtils.mapToList(this.measurements, new Mapper<Measurement, SimpleSpinnerItem>() {
         @Override
         public SimpleSpinnerItem map(Measurement measurement) {
            return new SimpleSpinnerItem((int) measurement.getId(), measurement.getName());
         }
      });
   }

   private void reloadMeasurements() {
      this.measurements = new MeasurementDao(this.getContext()).getAllSorted();
      long graphTypeId = this.graphTypeId;
      int index = this.findMeasurementIndex(this.measurements, graphTypeId, -1);
      // A stale graphTypeId falls back to the first measurement's id; an empty list leaves it
      // unchanged.
      if(index < 0 && !CollectionUtils.isNullOrEmpty(this.measurements)) {
         this.graphTypeId = (int)CollectionUtils.firstOrNull(this.measurements).getId();
      }

      this.getBinding().spinner.setAdapter(this.createSpinnerAdapter());
      // A missing id gives -1, clamped to position 0, the measurement graphTypeId was just set to;
      // e.g. ids [4, 8] with graphTypeId 6 select 4 at position 0.
      this.getBinding().spinner.setSelection(Math.max(index, 0));
   }

   @Override
   protected Set<String> getCheckedIds() {
      return SetUtils.setOf(new String[]{"MeasurementRecord"});
   }

   @Override
   protected View createSelectorView(ViewGroup parent, int measurementId) {
      if(this.rootView == null) {
         this.rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.measurement_history_fragment, parent, false);
      }

      return this.rootView;
   }

   @Override
   protected String getItemLabel(int measurementId, MeasurementRecord record) {
      Calendar calendar = DateUtils.parseDate(this.formatDateTime(record), "yyyy-MM-dd HH:mm:ss");
      // The label is the month name, day and year, a dash, then the time as DateUtils.formatTime
      // renders it for this context.
      return DateUtils.formatCalendar(calendar, "MMMM d yyyy") + " - " + DateUtils.formatTime(this.requireContext(), calendar);
   }

    private String formatDateTime(MeasurementRecord measurementRecord) {
        return measurementRecord.getDate() + " " + measurementRecord.getTime();
    }

    @Override
    protected View.OnClickListener createItemClickListener(int measurementId, MeasurementRecord record, List<MeasurementRecord> records) {
        // Each item opens the dialog for its own record's date.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeasurementHistoryFragment.this.showHistoryDialog(record);
            }
        };
    }

    @Override
    protected void bindSelectedItem(int measurementId, MeasurementRecord record) {
        Measurement measurement = this.findMeasurement(measurementId);
        // Bold rounded value, then a space and the unit short name at 80% size; e.g. 72.5 with
        // unit kg shows a bold 72.5 and a smaller kg.
        SpannableStringBuilder text = (new SpanBuilder()).appendWithSpans(String.valueOf(record.getValueRounded()), new StyleSpan(Typeface.BOLD)).appendWithSpans(" ", new RelativeSizeSpan(0.8F)).appendWithSpans(measurement.getUnitShortName(), new RelativeSizeSpan(0.8F)).build();
        ((TextView)ViewUtils.findViewById(this.rootView, R.id.weight)).setText(text);
    }

   @Override
   protected boolean shouldShowLegend(List<DataSeries> series) {
      // A legend needs two or more series; fetchSeries in this class supplies at most one.
      return series != null && series.size() > 1;
   }

    @Override
    protected List<GraphFragment.GraphSeriesInput<MeasurementRecord>> fetchSeries(Context context, int measurementId, Calendar startDate, Calendar endDate) {
        Measurement measurement = this.findMeasurement(measurementId);
        if(measurement == null) {
            return new ArrayList();
        } else {
            List records = (new MeasurementRecordDao(this.getContext())).getRecordsBetween(measurement.getId(), startDate, endDate);
            ArrayList seriesInputs = new ArrayList();
            seriesInputs.add(new GraphFragment.GraphSeriesInput(measurement.getName(), records, this.createGraphStyle()));
            return seriesInputs;
        }
    }

    @Override
    protected List<DataPoint> createPoints(int measurementId, List<MeasurementRecord> records) {
        // One point per record in list order: x is epoch milliseconds from toTimeMillis, y the raw
        // value rather than the rounded one shown by bindSelectedItem.
        ArrayList points = new ArrayList();
        Iterator iterator = records.iterator();

        while(iterator.hasNext()) {
            MeasurementRecord record = (MeasurementRecord)iterator.next();
            double time = this.toTimeMillis(record);
            double value = record.getValue();
            points.add(new DataPoint(time, value));
        }

        return points;
    }

    @Override
    protected double getTargetValue(int measurementId) {
        Measurement measurement = this.findMeasurement(measurementId);
        return measurement.getGoalValueRounded();
    }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Automatic loading on create is turned off. Data is loaded in onResume, after the
      // measurements are reloaded.
      this.setLoadOnCreate(false);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Reloading first refreshes measurements and graphTypeId, so the lookups done during
      // loadData use the current list.
      this.reloadMeasurements();
      this.loadData();
   }
}
