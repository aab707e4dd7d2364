/*
 * Adapter for the exercise filter list. Each row shows an exercise name in a check item layout,
 * and the 'All' pseudo exercise, recognised by id 0, is drawn in bold.
 */
package app.repmax.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.RepMaxGridFilterExercise;
import com.github.talderia.galtavo.util.ViewUtils;
import app.ui.adapter.ViewHolderAdapter;

import java.util.List;

public class ExerciseListAdapter extends ViewHolderAdapter<RepMaxGridFilterExercise, ExerciseListAdapter.ExerciseViewHolder> {

	public ExerciseListAdapter(Context context, List<RepMaxGridFilterExercise> data) {
		super(context, data);
	}

	@Override
	protected void bindViewHolder(int position, ExerciseViewHolder holder) {
		RepMaxGridFilterExercise exercise = getItem(position);
		holder.nameView.setText(exercise.getName());

		// Show the 'All' item in bold
		boolean isAll = exercise.getId() == 0;
		// NORMAL is set as well as BOLD, so if a row view is bound again for another exercise it
		// does not keep the bold style.
		holder.nameView.setTypeface(null, isAll ? Typeface.BOLD: Typeface.NORMAL);
	}

	@Override
	protected ExerciseViewHolder createViewHolder(int position, LayoutInflater layoutInflater, ViewGroup parent) {
		View convertView = layoutInflater.inflate(R.layout.item_dialog_check, parent, false);
		return new ExerciseViewHolder(convertView);
	}

	public static class ExerciseViewHolder extends ViewHolder {

		public final TextView nameView;

		public ExerciseViewHolder(View itemView) {
			super(itemView);
			// Looks up the text view inside the inflated item layout once, when the holder is
			// created, so binding only sets text and style.
			nameView = ViewUtils.findView(itemView, R.id.check_text);
		}

	}

}
