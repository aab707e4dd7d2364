/*
 * Binds each MeasurementListFragment row to a list item showing the measurement name, its latest
 * value with a smaller unit suffix, how long ago that value was recorded, and the change from the
 * previous record with a coloured arrow. createViewHolder inflates the row layout and caches its
 * views in MeasurementViewHolder. bindViewHolder then fills those views from the row at the given
 * position. Colour and arrow direction come from ChangeIndicatorUtil, which compares the latest
 * and previous records of the measurement.
 */
package app.measurement.ui3;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.ArrowIndicator;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.TimeAgoFormatter;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Calendar;
import java.util.List;

import measurements.ui.MeasurementRecordListAdapter.ChangeIndicatorUtil;

public class MeasurementAdapter extends ViewHolderAdapter<MeasurementListFragment.MeasurementRow, MeasurementAdapter.MeasurementViewHolder> {

    public MeasurementAdapter(Context context, List<MeasurementListFragment.MeasurementRow> items) {
        super(context, items);
    }

    @Override
    protected void bindViewHolder(int position, MeasurementViewHolder holder) {
        MeasurementListFragment.MeasurementRow row = getItem(position);
        Measurement measurement = row.measurement;
        MeasurementRecord latestRecord = row.latestRecord;
        MeasurementRecord previousRecord = row.previousRecord;

        holder.nameText.setText(measurement.getName());

        // A latest record counts as present only when it exists and has a positive id; otherwise
        // the value is cleared and the date line shows the no-record message.
        if (latestRecord != null && latestRecord.getId() > 0) {
            // The space and unit are drawn at 70% of the value's size, e.g. a value of 72.5 with
            // unit kg reads "72.5 kg" with " kg" smaller.
            SpannableStringBuilder recordValueUnit = new SpanBuilder()
                    .appendWithSpans(String.valueOf(latestRecord.getValueRounded()))
                    .appendWithSpans(" ", new RelativeSizeSpan(0.7f))
                    .appendWithSpans(measurement.getUnitShortName(), new RelativeSizeSpan(0.7f))
                    .build();

            holder.valueText.setText(recordValueUnit);

            // The stored date string is parsed with the pattern yyyy-MM-dd HH:mm:ss and then shown
            // relative to the current time.
            Calendar cal = DateUtils.parseDate(latestRecord.getDateTime(), "yyyy-MM-dd HH:mm:ss");
            String relativeTime = TimeAgoFormatter.formatTimeAgo(Calendar.getInstance().getTime(), cal.getTime());
            holder.dateText.setText(relativeTime);
        } else {
            holder.valueText.setText("");
            holder.dateText.setText(R.string.measurement_list_no_latest_record);
        }

        // The change line needs both records, and the latest record's value line has its own,
        // separate check above.
        if (latestRecord != null && previousRecord != null) {
            // Rounding to two decimals removes floating-point noise, e.g. 72.5 - 71.8 gives
            // 0.7000000000000028, which is shown as 0.7.
            double recordValueChange = MathUtils.roundToTwoDecimals(latestRecord.getValueRounded() - previousRecord.getValueRounded());

            // A plus sign is added only for positive changes, because negatives already carry a
            // minus and zero gets no sign, e.g. "+0.7 kg" or "-1.2 kg" using the record's own unit
            // name.
            SpannableStringBuilder recordValueChangeText =
                    new SpanBuilder()
                            .appendWithSpans(recordValueChange > 0 ? "+" : "")
                            .appendWithSpans(String.valueOf(recordValueChange))
                            .appendWithSpans(" ", new RelativeSizeSpan(0.7f))
                            .appendWithSpans(latestRecord.getUnitName(), new RelativeSizeSpan(0.7f))
                            .build();

            holder.changeText.setText(recordValueChangeText);
            holder.changeText.setVisibility(View.VISIBLE);

            // Determine the appropriate colour for the change indicator
            ChangeIndicatorUtil.ChangeResult changeIndicatorResult = ChangeIndicatorUtil.computeChange(context, measurement, latestRecord, previousRecord);
            holder.changeText.setTextColor(changeIndicatorResult.getTextColor());
            holder.arrowIndicator.setColour(changeIndicatorResult.getIndicatorColor());
            // Every direction other than UP, including NONE, maps to the DOWN arrow; the NONE case
            // is then hidden by the visibility line that follows.
            holder.arrowIndicator.setDirection(
                    changeIndicatorResult.getDirection() == ChangeIndicatorUtil.Direction.UP ?
                            ArrowIndicator.Direction.UP :
                            ArrowIndicator.Direction.DOWN
            );
            // INVISIBLE keeps the arrow's layout space, so the row keeps the same shape whether or
            // not an arrow shows.
            holder.arrowIndicator.setVisibility(changeIndicatorResult.getDirection() == ChangeIndicatorUtil.Direction.NONE ? View.INVISIBLE : View.VISIBLE);
        } else {
            // Each bind sets the visibility of both views on every path, so nothing shown by an
            // earlier bind of the same holder stays visible.
            holder.changeText.setVisibility(View.INVISIBLE);
            holder.arrowIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected MeasurementViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are applied without attaching the
        // view to parent.
        View view = inflater.inflate(R.layout.row_measurement_log, parent, false);
        return new MeasurementViewHolder(view);
    }

    /**
     * Looks up the five row views once, when the holder is created, so binding only sets values on
     * them.
     */
    public static class MeasurementViewHolder extends ViewHolderAdapter.ViewHolder {
        final TextView nameText;
        final TextView valueText;
        final TextView dateText;
        final TextView changeText;
        final ArrowIndicator arrowIndicator;

        public MeasurementViewHolder(View view) {
            super(view);
            nameText = ViewUtils.findView(view, R.id.measurement_name);
            valueText = ViewUtils.findView(view, R.id.measurement_value);
            dateText = ViewUtils.findView(view, R.id.measurement_date);
            changeText = ViewUtils.findView(view, R.id.measurement_change);
            arrowIndicator = ViewUtils.findView(view, R.id.measurement_arrow_indicator);
        }
    }
}
