/*
 * Binds estimated records into the shared row layout. Reps become an "RM" label (5 gives "5RM"),
 * the weight is shown with its unit's short string, and the percentage, rounded by MathUtils, is
 * placed in the date view with a "%" suffix.
 */
package feature.personalrecord;

import android.content.Context;
import android.view.View;

import com.github.talderia.galtavo.model.EstimatedRecord;
import com.github.talderia.galtavo.util.MathUtils;

import java.util.List;

public class EstimatedRecordAdapter extends BaseRowAdapter<EstimatedRecord> {
    public EstimatedRecordAdapter(Context context, List<EstimatedRecord> data) {
        super(context, data);
    }

    @Override
    protected void bindView(int position, RowViewHolder holder) {
        EstimatedRecord row = getItem(position);
        String reps = row.getReps() + "RM";
        String weight = String.valueOf(row.getWeight());
        String weightUnit = row.getWeightUnit().shortString(this.context);
        String percentage = MathUtils.roundToTwoDecimals(row.getPercentage()) + "%";
        holder.reps.setText(reps);
        holder.weight.setText(weight);
        holder.unit.setText(weightUnit);
        holder.date.setText(percentage);
        // Set on every bind because bindView must restore any property a recycled row might have
        // changed.
        holder.date.setVisibility(View.VISIBLE);
    }
}
