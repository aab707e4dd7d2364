/*
 * Shows, in a dialog, all measurement records on one ISO date passed through newInstance.
 * loadRecords queries the DAO on the calling thread, first in onActivityCreated and again whenever
 * ListenerHub reports a "MeasurementRecord" change while the dialog is resumed. Tapping a row
 * opens MeasurementRecordDialog for that record, and the close button dismisses this dialog. Rows
 * reuse the row_measurement_record layout with its date header and arrow hidden.
 */
package measurements.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.MeasurementRecordDao;
import app.measurement.dialog.MeasurementRecordDialog;
import app.store.ChangeListener;
import app.store.ListenerHub;
import app.ui.adapter.ListBaseAdapter;
import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class MeasurementRecordsFragment extends DialogFragment {

    private ListView listView;
    private View emptyView;
    private MeasurementRecordAdapter adapter;
    /**
     * Read from the arguments in onCreate; it stays null when no arguments were set.
     */
    private String date;

    /**
     * No header views are added here, so getItemAtPosition maps positions straight to records.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MeasurementRecord record = (MeasurementRecord) parent.getItemAtPosition(position);
            openRecordDialog(record);
        }
    };

    /**
     * Attached to the close button; it only dismisses the dialog.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * The listener is added in onResume and removed in onPause, so the hub calls loadRecords only between
     * those two calls.
     */
    private final ChangeListener dataChangeListener = new ChangeListener() {
        @Override
        public void onChanged() {
            loadRecords();
        }

        @Override
        public Set<String> getTags() {
            return SetUtils.setOf("MeasurementRecord");
        }
    };

    /**
     * The date is stored under "date" and read back in onCreate. It must be in the ISO form that both
     * parseIsoDate and getRecordsOnDate use.
     */
    public static MeasurementRecordsFragment newInstance(String date) {
        MeasurementRecordsFragment fragment = new MeasurementRecordsFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateTitle() {
        // The title is set only when getDialog returns a dialog; otherwise nothing happens.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Calendar calendar = DateUtils.parseIsoDate(date);
            dialog.setTitle(DateUtils.formatCalendar(calendar, "EEEE, MMM d yyyy"));
        }
    }

    /**
     * Needs listView and emptyView, so it may only run after onCreateView; the adapter is created
     * once, and later calls swap its items and notify it.
     */
    private void loadRecords() {
        MeasurementRecordDao dao = new MeasurementRecordDao(getActivity());
        List<MeasurementRecord> records = dao.getRecordsOnDate(date);
        if (adapter == null) {
            adapter = new MeasurementRecordAdapter(getActivity(), records);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(records);
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(CollectionUtils.isNullOrEmpty(records) ? View.VISIBLE : View.GONE);
    }

    private void openRecordDialog(MeasurementRecord record) {
        MeasurementRecordDialog dialog = MeasurementRecordDialog.newInstanceForRecord(record.getId());
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "measurement_record_dialog_fragment");
    }

    /**
     * Runs after onCreateView, so the views exist, and the dialog is already created for
     * updateTitle; this is the initial load, and the hub listener handles later changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateTitle();
        loadRecords();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            date = args.getString("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_measurement_records, container, false);
        listView = ViewUtils.findView(view, R.id.measurement_records_list);
        listView.setOnItemClickListener(itemClickListener);
        emptyView = ViewUtils.findView(view, R.id.measurement_records_empty);
        ViewUtils.findView(view, R.id.measurement_records_close_button).setOnClickListener(addClickListener);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        ListenerHub.getInstance().removeListener(dataChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        ListenerHub.getInstance().addListener(dataChangeListener);
    }

    /**
     * A lighter row binding than MeasurementRecordListAdapter: no diff, arrow or date grouping.
     */
    public static class MeasurementRecordAdapter extends ListBaseAdapter<MeasurementRecord> {

        public MeasurementRecordAdapter(Context context, List<MeasurementRecord> records) {
            super(context, records);
        }

        private void bindView(int position, RecordViewHolder holder) {
            MeasurementRecord item = getItem(position);

            // Name
            holder.nameText.setText(item.getMeasurementName());

            // Value
            SpannableStringBuilder spannableValue = new SpanBuilder()
                    .appendWithSpans(String.valueOf(item.getValueRounded()))
                    .appendWithSpans(" ", new RelativeSizeSpan(0.7f))
                    .appendWithSpans(item.getUnitName(), new RelativeSizeSpan(0.7f))
                    .build();
            holder.valueText.setText(spannableValue);

            // Time
            final Calendar calendar = DateUtils.parseDate(item.getTime(), "HH:mm:ss");
            final String formattedTime = DateUtils.formatTime(context, calendar);
            holder.timeText.setText(formattedTime);

            // Comment
            if (!TextUtils.isEmpty(item.getComment())) {
                holder.commentText.setText(item.getComment());
                holder.commentText.setVisibility(View.VISIBLE);
            } else {
                holder.commentText.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            RecordViewHolder holder;
            if (rowView == null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.row_measurement_record, parent, false);
                holder = new RecordViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (RecordViewHolder) rowView.getTag();
            }
            bindView(position, holder);
            return rowView;
        }

        /**
         * The header and arrow are hidden once, when the holder is built; because no bind ever
         * shows them, recycled rows keep them hidden.
         */
        private static class RecordViewHolder extends ViewHolderAdapter.ViewHolder {

            public final TextView nameText;

            public final TextView valueText;

            public final TextView timeText;

            public final TextView commentText;

            public RecordViewHolder(View itemView) {
                super(itemView);

                nameText = ViewUtils.findView(itemView, R.id.measurement_record_row_name_text);
                valueText = ViewUtils.findView(itemView, R.id.measurement_record_row_value_text);
                timeText = ViewUtils.findView(itemView, R.id.measurement_record_row_time_text);
                commentText = ViewUtils.findView(itemView, R.id.measurement_record_row_comment_text);

                ViewUtils.findView(itemView, R.id.measurement_record_row_header).setVisibility(View.GONE);
                ViewUtils.findView(itemView, R.id.measurement_record_row_diff_indicator).setVisibility(View.GONE);
            }
        }
    }
}
