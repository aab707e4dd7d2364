/*
 * List adapter that shows each barbell as a row with its exercise name and its rounded weight
 * followed by the unit's short string. createViewHolder inflates the row layout and caches its two
 * text views, and bindViewHolder fills them for a given position.
 */
package app.barbell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class BarbellListAdapter extends ViewHolderAdapter<Barbell, BarbellListAdapter.ViewHolder> {

    public BarbellListAdapter(Context context, List<Barbell> items) {
        super(context, items);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder viewHolder) {
        Barbell barbell = getItem(position);
        viewHolder.nameView.setText(barbell.getExerciseName());
        viewHolder.weightView.setText(formatWeight(barbell));
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater layoutInflater, ViewGroup parent) {
        View itemView = layoutInflater.inflate(R.layout.list_item_barbell, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Example: a rounded weight of 20 gives "20", then a space, then the unit's short string taken
     * from the adapter's context.
     */
    private CharSequence formatWeight(Barbell barbell) {
        return new SpanBuilder()
                .appendWithSpans(String.valueOf(barbell.getWeightRounded()))
                .appendWithSpans(" ")
                .appendWithSpans(barbell.getWeightUnit().shortString(context))
                .build();
    }

    /**
     * Looks up the name and weight views once per row, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends ViewHolderAdapter.ViewHolder {

        final TextView nameView;
        final TextView weightView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = ViewUtils.findView(itemView, R.id.list_item_barbell_name);
            weightView = ViewUtils.findView(itemView, R.id.list_item_barbell_weight);
        }
    }
}
