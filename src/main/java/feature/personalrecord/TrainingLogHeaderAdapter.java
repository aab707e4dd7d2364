/*
 * Variant of TrainingLogAdapter that inserts two header rows. Positions 0 and 2 are headers,
 * labelled heaviest and latest. Every other position is a log row drawn by the parent, with its
 * rep text replaced by a title built from the log's reps and the edit icon shown. getItemViewType
 * and getViewTypeCount tell the list there are two layouts, and isReusable checks a recycled
 * view's holder tag before reusing it.
 */
package feature.personalrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class TrainingLogHeaderAdapter extends TrainingLogAdapter {

    public TrainingLogHeaderAdapter(Context context, List<TrainingLog> data) {
        super(context, data);
    }

    private void bindHeader(int position, HeaderViewHolder holder) {
        // Only positions 0 and 2 reach this method, so any position other than 0 gets the latest
        // label.
        String label = position == 0
                ? context.getString(R.string.personal_records_heaviest)
                : context.getString(R.string.personal_records_latest);
        holder.label.setText(label);
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (isReusable(convertView, 0)) {
            holder = (HeaderViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_records_header, parent, false);
            holder = new HeaderViewHolder();
            holder.label = ViewUtils.findById(convertView, R.id.label);
            convertView.setTag(holder);
        }

        bindHeader(position, holder);

        return convertView;
    }

    private View getLogView(int position, View convertView, ViewGroup parent) {
        // Pass in null as we have to account for multiple
        // view types regarding convertView
        View view = super.getView(position, isReusable(convertView, 1) ? convertView : null, parent);
        RowViewHolder holder = (RowViewHolder) view.getTag();

        // Replaces the position-based "RM" text set by the parent. The log at this position must
        // not be null, because getReps is called on it directly.
        String reps = context.getString(R.string.training_log_item_title, getItem(position).getReps());
        holder.reps.setText(reps);
        holder.editIcon.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Type 0 needs a HeaderViewHolder tag and type 1 a RowViewHolder tag; a null view is never
     * reusable.
     */
    private boolean isReusable(View convertView, int type) {
        Object tag = convertView != null ? convertView.getTag() : null;
        return (type == 0 && tag instanceof HeaderViewHolder) ||
                (type == 1 && tag instanceof RowViewHolder);
    }

    @Override
    public int getItemViewType(int position) {
        // The header positions are fixed, so the list must keep its header items at indices 0 and
        // 2.
        if (position == 0 || position == 2) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0
                ? getHeaderView(position, convertView, parent)
                : getLogView(position, convertView, parent);
    }

    private static class HeaderViewHolder {
        TextView label;
    }
}
