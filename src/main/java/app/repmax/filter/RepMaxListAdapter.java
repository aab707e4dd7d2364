/*
 * Adapter for the rep count filter list. Each row shows a formatted rep count, except position 0,
 * which shows the 'All' label in bold.
 */
package app.repmax.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RepMax;
import com.github.talderia.galtavo.util.ViewUtils;
import app.ui.adapter.ViewHolderAdapter;

import java.util.List;

public class RepMaxListAdapter extends ViewHolderAdapter<RepMax, RepMaxListAdapter.RepMaxViewHolder> {

	public RepMaxListAdapter(Context context, List<RepMax> data) {
		super(context, data);
	}

	@Override
	protected void bindViewHolder(int position, RepMaxViewHolder holder) {
		RepMax repMax = getItem(position);

		// The 'All' row is chosen by position rather than by value, and RepMaxFilterFragment puts
		// the item for 0 reps at that position.
		String value = position == 0
				? context.getString(R.string.repmax_all)
				: context.getString(R.string.repmax_grid_reps, repMax.getReps());
		holder.labelView.setText(value);

		// Both typefaces are set, so a row view bound again for another position does not keep the
		// bold style.
		holder.labelView.setTypeface(null, position == 0
				? Typeface.BOLD
				: Typeface.NORMAL);
	}

	@Override
	protected RepMaxViewHolder createViewHolder(int position, LayoutInflater layoutInflater, ViewGroup parent) {
		View convertView = layoutInflater.inflate(R.layout.item_dialog_check_repmax, parent, false);
		return new RepMaxViewHolder(convertView);
	}

	public static class RepMaxViewHolder extends ViewHolder {

		public final TextView labelView;

		public RepMaxViewHolder(View itemView) {
			super(itemView);
			labelView = ViewUtils.findView(itemView, R.id.check_text_repmax);
		}

	}

}
