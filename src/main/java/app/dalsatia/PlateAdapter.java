/*
 * Shows each Plate as a two-text row, with its rounded weight and a smaller unit in one label and
 * the number of pairs in the other. Plates whose count is zero are drawn in the muted color so
 * unused plates stay listed but stand back.
 */
package app.dalsatia;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.SpanBuilder;
import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.util.ThemeAttributes;

import ui.binding.TwoTextRowBinding;

import java.util.List;

public class PlateAdapter extends ViewHolderAdapter<Plate, PlateAdapter.PlateViewHolder> {

    @Override
    protected void bindViewHolder(int position, PlateAdapter.PlateViewHolder holder) {
        holder.bind(getItem(position));
    }

    @Override
    protected PlateAdapter.PlateViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        TwoTextRowBinding binding = TwoTextRowBinding.inflate(inflater, parent, false);
        return new PlateViewHolder(binding.getRoot(), binding);
    }

    public PlateAdapter(Context context, List<Plate> plateList) {
        super(context, plateList);
    }

    /**
     * Theme colors are resolved once here from the row's context and reused on every bind.
     */
    public static class PlateViewHolder extends ViewHolderAdapter.ViewHolder {

        private final TwoTextRowBinding binding;
        private final Context context;
        private final int activeColor;
        private final int unitColor;
        private final int mutedColor;

        public PlateViewHolder(View view, TwoTextRowBinding binding) {
            super(view);
            this.context = view.getContext();
            this.binding = binding;

            activeColor = ThemeAttributes.resolveAttributeData(context, R.attr.textPrimary);
            unitColor = ThemeAttributes.resolveAttributeData(context, R.attr.textSecondary);
            mutedColor = ThemeAttributes.resolveAttributeData(context, R.attr.colorMuted);
        }

        /**
         * Counts are totals for both sides, so they are halved with integer division: 5 gives "2",
         * while 0 or 1 give an empty label.
         */
        private String formatPairCount(Plate plate) {
            int numPairs = plate.getCount() / 2;
            return numPairs > 0 ? String.valueOf(numPairs) : "";
        }

        @Override
        public View getView() {
            return super.getView();
        }

        /**
         * Any count above zero uses the primary and secondary text colors; zero turns both parts
         * muted.
         */
        public void bind(Plate plate) {
            int firstColor = plate.getCount() > 0 ? activeColor : mutedColor;
            int secondColor = plate.getCount() > 0 ? unitColor : mutedColor;

            SpannableStringBuilder firstLabel = new SpanBuilder()
                    .append(String.valueOf(plate.getWeightRounded()), new ForegroundColorSpan(firstColor))
                    .append(" ")
                    .append(plate.getWeightUnit().shortString(context), new RelativeSizeSpan(0.8f), new ForegroundColorSpan(secondColor))
                    .build();

            SpannableStringBuilder secondLabel = new SpanBuilder()
                    .append(formatPairCount(plate), new ForegroundColorSpan(firstColor))
                    .build();

            // The weight text goes into secondLabel and the pair count into firstLabel.
            binding.secondLabel.setText(firstLabel);
            binding.firstLabel.setText(secondLabel);
        }
    }

}
