/*
 * Shows each plate as a checkbox row with a coloured circle, the weight followed by a smaller
 * unit, and an "x count" label, and reports checkbox toggles to a listener. The adapter inflates
 * one binding per row, creates a holder for it, and binds a plate into that holder. Each bind
 * builds the styled texts, attaches a fresh click listener for that plate, and posts a runnable
 * that widens the checkbox touch area after layout. A click goes from PlateCheckClickListener into
 * the holder, which writes the checkbox state into the plate and then notifies the listener.
 */
package app.plates.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import com.github.talderia.galtavo.util.SpanBuilder;
import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.util.ThemeAttributes;

import ui.binding.CheckboxRowBinding;

import java.util.List;

public class PlateAdapter extends ViewHolderAdapter<Plate, PlateAdapter.PlateViewHolder> {

    public interface PlateChangeListener {
        void onPlateEnabledChanged(Plate plate);
    }

    /**
     * Holds one row's binding and three theme colours, resolved once in the constructor so each
     * bind only has to pick between them.
     */
    public static class PlateViewHolder extends ViewHolderAdapter.ViewHolder {

        private final Context context;
        private final CheckboxRowBinding binding;
        private final PlateChangeListener listener;

        private final int disabledColour;
        private final int enabledColour;
        private final int enabledUnitColour;

        public PlateViewHolder(@NonNull View itemView, @NonNull CheckboxRowBinding binding, @NonNull PlateChangeListener listener) {
            super(itemView);
            this.context = itemView.getContext();
            this.binding = binding;
            this.listener = listener;

            this.enabledColour = ThemeAttributes.resolveAttributeData(context, R.attr.textColour);
            this.enabledUnitColour = ThemeAttributes.resolveAttributeData(context, R.attr.textInputHintColour);
            this.disabledColour = ThemeAttributes.resolveAttributeData(context, R.attr.textColourDisabled);
        }

        public void bindPlate(@NonNull Plate plate) {
            // An enabled plate uses the text colour for weight and count and the hint colour for
            // the unit, while a disabled plate draws all three in the disabled colour.
            int circleColour = plate.isEnabled() ? enabledColour : disabledColour;
            int txtUnitColour = plate.isEnabled() ? enabledUnitColour : disabledColour;

            // For a plate whose rounded weight is 20, the text reads "20 " followed by the unit's
            // short string at 80% size.
            SpannableStringBuilder txtWeight = new SpanBuilder()
                .append(String.valueOf(plate.getWeightRounded()), new ForegroundColorSpan(circleColour))
                .append(" ")
                .append(plate.getWeightUnit().shortString(context), new RelativeSizeSpan(0.8f), new ForegroundColorSpan(txtUnitColour))
                .build();

            SpannableStringBuilder txtCount = new SpanBuilder()
                .append(formatCount(plate), new ForegroundColorSpan(circleColour))
                .build();

            binding.secondLabel.setText(txtWeight);
            binding.firstLabel.setText(txtCount);
            binding.checkBox.setChecked(plate.isEnabled());
            // A new listener is set on every bind, so a reused row reports the plate it shows now
            // and not one bound earlier.
            binding.checkBox.setOnClickListener(new PlateCheckClickListener(this, plate));
            binding.circle.setColour(plate.getColour(), true);

            postTouchAreaUpdate();
        }

        public static void expandCheckTouchArea(CheckBox checkBox, View view) {
            setupViewTouchArea(checkBox, view);
        }

        private void postTouchAreaUpdate() {
            // Posted so the row has its size before the checkbox touch area is set.
            final CheckBox checkBox = binding.checkBox;
            final View view = binding.getRoot();
            // Each bind posts again, so the delegate is rebuilt from the row's latest size.
            view.post(new TouchAreaRunnable(checkBox, view));
        }

        /**
         * A count of 4 yields "x 4".
         */
        private CharSequence formatCount(Plate plate) {
            return String.format("x %s", plate.getCount());
        }

        public static void onPlateToggled(PlateViewHolder holder, Plate plate, View v) {
            holder.handlePlateToggled(plate, v);
        }

        private void handlePlateToggled(Plate plate, View v) {
            applyEnabledState(plate);
        }

        // Extends the checkbox touch area from its left edge to the end of the row.
        private static void setupViewTouchArea(CheckBox checkBox, View view) {
            // The rectangle covers the full row height, and setting a delegate on the row replaces
            // any earlier one, so repeated binds do not stack delegates.
            Rect rect = new Rect(checkBox.getLeft(), 0, view.getWidth(), view.getHeight());
            view.setTouchDelegate(new TouchDelegate(rect, checkBox));
        }

        /**
         * This runs after the checkbox has already toggled, so isChecked gives the new state,
         * which is stored as 1 or 0. Row colours are not redrawn here, only on the next bind.
         */
        private void applyEnabledState(Plate plate) {
            plate.setEnabled(binding.checkBox.isChecked() ? 1 : 0);
            listener.onPlateEnabledChanged(plate);
        }

    }

    private final PlateChangeListener listener;

    public PlateAdapter(@NonNull Context context,
                        @NonNull List<Plate> plates,
                        @NonNull PlateChangeListener listener) {
        super(context, plates);
        this.listener = listener;
    }

    @Override
    protected PlateViewHolder createViewHolder(int viewType, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        CheckboxRowBinding binding = CheckboxRowBinding.inflate(inflater, parent, false);
        // Every holder shares the adapter's single listener.
        return new PlateViewHolder(binding.getRoot(), binding, listener);
    }

    @Override
    protected void bindViewHolder(int position, PlateViewHolder holder) {
        Plate plate = getItem(position);
        holder.bindPlate(plate);
    }

}
