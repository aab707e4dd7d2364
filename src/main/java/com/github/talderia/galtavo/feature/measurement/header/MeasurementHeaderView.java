/*
 * Renders a list of measurement records as rows inflated from a layout the caller sets, inside a
 * container from widget_measurement_header. Row holders are cached by position in itemViews and
 * reused on later setRecords calls. Each call clears the container and re-adds the first n
 * holders, bound to the new records. The item layout must be set before setRecords needs a row
 * that is not yet cached, or it throws. Clicks on a row go to the record click listener, if one is
 * set.
 */
package com.github.talderia.galtavo.feature.measurement.header;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MeasurementHeaderView extends LinearLayout {

    private LinearLayout container;
    private LayoutInflater inflater;
    /**
     * Grows but never shrinks. Index i holds the row for the i-th record, so holders beyond the
     * current record count stay cached but detached.
     */
    private List<MeasurementItemViewHolder> itemViews;
    private MeasurementRecordClickListener recordClickListener;
    /**
     * Zero means unset. It is checked only when a new row has to be inflated.
     */
    private int itemLayoutResId;

    public MeasurementHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void bindRecord(final MeasurementRecord record, MeasurementItemViewHolder viewHolder) {
        viewHolder.nameText.setText(record.getMeasurementName());

        // The rounded value is followed by a space and the unit at 70% size. For example, 72 and
        // "kg" give "72 kg", with " kg" drawn smaller.
        SpannableStringBuilder valueBuilder = new SpanBuilder()
            .appendWithSpans(String.valueOf(record.getValueRounded()))
            .appendWithSpans(" ", new RelativeSizeSpan(0.7f))
            .appendWithSpans(record.getUnitName(), new RelativeSizeSpan(0.7f))
            .build();
        viewHolder.valueText.setText(valueBuilder);

        View.OnClickListener clickListener = createClickListener(record);
        // The listener is replaced on every bind, so a reused row reports its current record.
        viewHolder.root.setOnClickListener(clickListener);

        // A null or empty comment hides the comment view. GONE also removes the space it takes up.
        if (!TextUtils.isEmpty(record.getComment())) {
            viewHolder.commentText.setText(record.getComment());
            viewHolder.commentText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentText.setVisibility(View.GONE);
        }
    }

    private void findContainer() {
        container = ViewUtils.findView(this, R.id.measurement_header_container);
    }

    @NonNull
    private View.OnClickListener createClickListener(final MeasurementRecord record) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after setRecords still applies.
                // With none set, clicks are ignored.
                if (recordClickListener != null) {
                    recordClickListener.onRecordClick(record);
                }
            }
        };
    }

    // Reuses an already inflated item view where one exists for this position
    @NonNull
    private MeasurementItemViewHolder getItemView(int position) {
        // setRecords asks for positions 0, 1, 2 and so on in order, so a missed position always
        // equals the size, and the new holder is appended at that index.
        if (position < itemViews.size()) {
            return itemViews.get(position);
        }

        if (itemLayoutResId == 0) {
            throw new IllegalArgumentException("measurementViewItemLayoutResId has not been set");
        }

        // The container is passed only for layout params. setRecords attaches the row itself.
        View root = inflater.inflate(itemLayoutResId, container, false);
        MeasurementItemViewHolder newItem = new MeasurementItemViewHolder(root);

        itemViews.add(newItem);

        return newItem;
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        itemViews = new ArrayList<>();
        View.inflate(context, R.layout.widget_measurement_header, this);
        findContainer();
    }

    public void setRecords(List<MeasurementRecord> records) {
        // Cached rows are detached first, because addView throws if a child already has a parent.
        container.removeAllViews();

        for (int i = 0; i < records.size(); i++) {
            MeasurementRecord record = records.get(i);

            MeasurementItemViewHolder viewHolder = getItemView(i);
            bindRecord(record, viewHolder);

            container.addView(viewHolder.root);
        }
    }

    /**
     * Set the resource layout to display when adding each measure record. Must contain at least
     * the following views IDs:
     * <p/>
     * <ul>
     * <li>R.id.measurement_header_name_text</li>
     * <li>R.id.measurement_header_value_text</li>
     * <li>R.id.measurement_header_record_comment</li>
     * </ul>
     */
    public void setMeasurementViewItemLayoutResId(int resId) {
        itemLayoutResId = resId;
    }

    public void setOnMeasurementRecordClickListener(MeasurementRecordClickListener listener) {
        recordClickListener = listener;
    }

    public static interface MeasurementRecordClickListener {
        void onRecordClick(MeasurementRecord record);
    }

    private class MeasurementItemViewHolder {
        final View root;
        final TextView nameText;
        final TextView valueText;
        final TextView commentText;

        public MeasurementItemViewHolder(View root) {
            this.root = root;
            nameText = ViewUtils.findView(root, R.id.measurement_header_name_text);
            valueText = ViewUtils.findView(root, R.id.measurement_header_value_text);
            commentText = ViewUtils.findView(root, R.id.measurement_header_record_comment);
            // A layout missing any of the three IDs is rejected on its first inflate instead of
            // failing later in bindRecord.
            if (nameText == null || valueText == null || commentText == null) {
                throw new IllegalArgumentException("Specified view does not contain all required components");
            }
        }
    }
}
