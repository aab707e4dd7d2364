/*
 * Base list adapter for record rows. getView inflates the shared row layout only when no recycled
 * view is offered, caches its child views in a RowViewHolder stored as the view's tag, and then
 * passes the holder to the subclass's bindView. Subclasses only set texts, colours and visibility
 * on the cached views.
 */
package feature.personalrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ListBaseAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public abstract class BaseRowAdapter<T> extends ListBaseAdapter<T> {

    /**
     * Called for every row, new or recycled. It must set each view property it changes, or values
     * left over from an earlier row remain.
     */
    abstract protected void bindView(int position, RowViewHolder holder);

    public BaseRowAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RowViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_record_row, parent, false);
            holder = new RowViewHolder();
            holder.reps = ViewUtils.findById(convertView, R.id.reps);
            holder.weight = ViewUtils.findById(convertView, R.id.weight);
            holder.unit = ViewUtils.findById(convertView, R.id.unit);
            holder.date = ViewUtils.findById(convertView, R.id.date);
            holder.topDivider = ViewUtils.findById(convertView, R.id.top_divider);
            holder.bottomDivider = ViewUtils.findById(convertView, R.id.bottom_divider);
            holder.editIcon = ViewUtils.findById(convertView, R.id.edit_icon);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so no findById lookups repeat.
            holder = (RowViewHolder) convertView.getTag();
        }

        bindView(position, holder);

        return convertView;
    }


    /**
     * A holder for the views inside the view for an item in the record list.
     */
    protected static class RowViewHolder {
        TextView reps;
        TextView weight;
        TextView unit;
        TextView date;
        View topDivider;
        View bottomDivider;
        /**
         * Looked up here, but this class never changes its visibility; subclasses decide.
         */
        View editIcon;
    }
}
