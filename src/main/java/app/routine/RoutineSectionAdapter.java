/*
 * Shows each routine section as one row holding only its name, built from list_item_section. Rows
 * are recycled through convertView, so a reused row keeps its layout and only the name text
 * changes.
 */
package app.routine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RoutineSection;

import java.util.List;

import app.ui.adapter.ListBaseAdapter;

/**
 * The sections of a routine by name, one row each, for the reorder list.
 */
public class RoutineSectionAdapter extends ListBaseAdapter<RoutineSection> {

    public RoutineSectionAdapter(Context context, List<RoutineSection> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row already holds the section_name view, so inflation happens only when the
        // list has no row to reuse.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_item_section, parent, false);
        }
        ((TextView) row.findViewById(R.id.section_name)).setText(getItem(position).getName());
        return row;
    }
}
