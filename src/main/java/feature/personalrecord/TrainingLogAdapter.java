/*
 * Binds training logs into the shared record row, one log per position, with position + 1 shown as
 * the rep count. A position holding a null log or a log with id 0 is drawn as placeholder dashes.
 * A log whose id equals the next row's log id is drawn in the highlight colour. Theme colours are
 * resolved once in the constructor and reused for every row.
 */
package feature.personalrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.ThemeAttributes;

import java.util.List;

public class TrainingLogAdapter extends BaseRowAdapter<TrainingLog> {

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int highlightColor;

    public TrainingLogAdapter(Context context, List<TrainingLog> data) {
        super(context, data);
        // Resolved once so binding does not look up theme attributes for every row.
        primaryColor = ThemeAttributes.resolveAttributeData(context, R.attr.textPrimary);
        secondaryColor = ThemeAttributes.resolveAttributeData(context, R.attr.textSecondary);
        tertiaryColor = ThemeAttributes.resolveAttributeData(context, R.attr.textTertiary);
        highlightColor = ThemeAttributes.resolveAttributeData(context, R.attr.records_list_highlight);
    }

    private void bindLog(RowViewHolder holder, int row, TrainingLog log, boolean highlight) {
        // The stored date is parsed as an ISO date and reformatted with the full month name, the
        // day and the year.
        String date = DateUtils.formatCalendar(DateUtils.parseIsoDate(log.getDate()), "MMMM d yyyy");
        bindRow(holder, row, String.valueOf(log.getWeight()), log.getWeightUnit().shortString(this.context), date, highlight);
    }

    private void bindRow(RowViewHolder holder, int reps, String weight, String weightUnit, String date, boolean highlight) {
        holder.reps.setText(reps + "RM");
        holder.weight.setText(weight);
        holder.unit.setText(weightUnit);
        holder.date.setText(date);
        // Rows with an empty date hide the date view instead of leaving a blank gap.
        holder.date.setVisibility(TextUtils.isEmpty(date) ? View.GONE : View.VISIBLE);

        holder.weight.setTextColor(highlight ? highlightColor : primaryColor);
        holder.unit.setTextColor(highlight ? highlightColor : secondaryColor);
        holder.date.setTextColor(highlight ? highlightColor : tertiaryColor);
    }

    private boolean isEmptyLog(TrainingLog log) {
        return log == null || log.getId() == 0;
    }

    /**
     * Example: if positions 2 and 3 hold logs with the same id, position 2 is highlighted.
     * Position 3 is highlighted only if position 4 also has that id. The last row and any row next
     * to an empty log are never highlighted.
     */
    private boolean isSameSetAsNext(int position) {
        TrainingLog log = getItem(position);

        if (isEmptyLog(log)) {
            return false;
        }
        if (position == getCount() - 1) {
            // Last log record
            return false;
        }

        TrainingLog nextLog = getItem(position + 1);
        if (isEmptyLog(nextLog)) {
            return false;
        }
        return log.getId() == nextLog.getId();
    }

    @Override
    protected void bindView(int position, RowViewHolder holder) {
        TrainingLog log = getItem(position);
        // The rep count comes from the position, not the log: position 0 reads "1RM" and position
        // 4 reads "5RM".
        int reps = position + 1;
        if (isEmptyLog(log)) {
            bindRow(holder, reps, "--", "", "--", false);
            // Placeholder rows hide the top divider and show the bottom one; real log rows do the
            // reverse.
            holder.topDivider.setVisibility(View.INVISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            boolean highlight = isSameSetAsNext(position);
            bindLog(holder, reps, log, highlight);
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }
}
