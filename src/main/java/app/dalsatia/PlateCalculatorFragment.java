/*
 * Dialog that turns a typed target weight into the plates to load. Arguments supply the exercise
 * and starting weight, loadData reads the bar and available plates for the exercise's unit, and
 * every change to the weight field runs updateSummary. That method checks the weight against the
 * bar and a 1000 limit, asks BestPlateCalculator for counts on copies of the inventory, and shows
 * either the bar-plus-plates breakdown or the closest reachable weight. Results appear in a plate
 * view with a text label or in a PlateAdapter list, chosen by a stored setting the toggle button
 * flips. While resumed, a plate-settings event reloads data and recalculates.
 */
package app.dalsatia;

import com.squareup.otto.Subscribe;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.db.BarbellDao;
import app.db.PlateDao;
import app.plates.ui.PlateListFragment;
import android.text.style.ForegroundColorSpan;
import app.text.EmphasisSpan;
import android.text.style.RelativeSizeSpan;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.SpanBuilder;
import app.widget.NumberStepper;

import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.model.event.PlateSettingsUpdatedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SimpleTextWatcher;
import com.github.talderia.galtavo.util.ThemeAttributes;

import ui.binding.PlateCalculatorBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlateCalculatorFragment extends DialogFragment {

    private static final String EXTRA_EXERCISE = "exercise";
    private static final String EXTRA_WEIGHT = "target_weight";

    private Exercise exercise;
    /**
     * Plate inventory from PlateDao; its counts are the numbers available and are passed to the
     * calculator.
     */
    private List<Plate> availablePlates;
    /**
     * Last shown result, kept so toggling the view can redraw without recalculating.
     */
    private List<Plate> calculatedPlates;
    /**
     * Only the starting weight from the arguments; later edits are read back from the input field.
     */
    private double targetWeight;
    private double barbellWeight;

    private PlateCalculatorBinding binding;

    /**
     * Fires on every edit, including the setText in onCreateView, so the summary is computed as
     * soon as the view exists.
     */
    private final TextWatcher weightWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            PlateCalculatorFragment.this.updateSummary();
        }
    };

    /**
     * These static entry points let the separate listener classes reach the private click methods.
     */
    public static void handleCloseClick(PlateCalculatorFragment fragment, View view) {
        fragment.onCloseClick(view);
    }

    public static void handleSettingsClick(PlateCalculatorFragment fragment, View view) {
        fragment.onSettingsClick(view);
    }

    public static void handleToggleClick(PlateCalculatorFragment fragment, View view) {
        fragment.onToggleClick(view);
    }

    /**
     * The exercise and weight travel in the arguments bundle and are read back by readArguments in
     * onCreate.
     */
    public static PlateCalculatorFragment newInstance(Exercise exercise, double weight) {
        PlateCalculatorFragment fragment = new PlateCalculatorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_EXERCISE, exercise);
        bundle.putDouble(EXTRA_WEIGHT, weight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so title and sizing are
        // skipped then.
        if (dialog != null) {
            dialog.setTitle(R.string.plate_calculator_title);
            DialogSizer.forDialog(this.getDialog()).useMinWidth().applySize();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadData, which needs the exercise's unit and id.
        this.readArguments();
        this.loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = PlateCalculatorBinding.inflate(inflater, container, false);
        this.binding.plateList.setDivider(null);
        // Added before the setText below so that setting the initial weight also triggers the
        // first calculation; binding must already be assigned because updateSummary uses it.
        this.binding.weightInput.addTextChangedListener(this.weightWatcher);
        this.binding.weightInput.setText(String.valueOf(this.targetWeight));
        this.binding.unitView.setText(this.getWeightLabel());
        this.binding.firstButton.setOnClickListener(new CloseClickListener(this));
        this.binding.thirdButton.setOnClickListener(new ToggleClickListener(this));
        this.binding.secondButton.setOnClickListener(new SettingsClickListener(this));
        PlateCalculatorBinding currentBinding = this.binding;
        // The step size comes from the exercise's weight increment or its default.
        NumberStepper.create(currentBinding.weightInput, currentBinding.secondIcon, currentBinding.firstIcon, this.exercise.getWeightIncrementOrDefault());
        this.setDetailsVisible(AppSettings.isPlateCalculatorShowPlateView());
        return this.binding.getRoot();
    }

    /**
     * Empty or unparseable text yields 0.0, which updateSummary reports as below the bar whenever
     * the bar weight is zero or more.
     */
    public double getInputWeight() {
        String weight = binding.weightInput.getText().toString();
        try {
            return Double.parseDouble(weight);
        } catch (NumberFormatException nfe) {
            return 0.0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume so plate-settings events reach this fragment only while
        // it is resumed.
        InstanceHolder.getInstance().unregister(this);
    }

    public double getRoundedInputWeight() {
        return MathUtils.roundToTwoDecimals(getInputWeight());
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    @Subscribe
    public void onPlateSettingsUpdate(PlateSettingsUpdatedEvent plateSettingsUpdatedEvent) {
        // Reload first so the recalculation uses the updated bar and plates.
        loadData();
        updateSummary();
    }

    /**
     * Example: bar 20 and input 100 with a result of 40 per side gives 20 + 2 × 40 = 100, so the
     * breakdown "20.0 bar + 40.0 plates" is shown; any other total shows the closest weight
     * instead.
     */
    private void updateSummary() {
        double inputWeight = getRoundedInputWeight();
        // At or below the bar weight no plates are needed, so the status is shown and the plates
        // are cleared.
        if (inputWeight <= barbellWeight) {
            showStatus(formatMessage(getString(R.string.plate_calculator_below_bar), barbellWeight), true);
        } else if (inputWeight > 1000.0d) {
            showStatus(formatMessage(getString(R.string.plate_calculator_over_limit), 1000.0d), true);
        } else {
            displayPlates(calculatedPlates = calculatePlates(inputWeight, barbellWeight, availablePlates));
            double plateWeight = sumWeight(calculatedPlates);
            double calculatedWeight = MathUtils.roundToTwoDecimals(barbellWeight + 2.0 * plateWeight);
            // Both sides are rounded to two decimals, so summed floating point noise does not
            // count as a miss; a miss keeps the plates on screen.
            if (calculatedWeight != inputWeight) {
                showStatus(formatMessage(getString(R.string.plate_calculator_closest), calculatedWeight), false);
                return;
            }
            SpanBuilder status = new SpanBuilder();
            if (barbellWeight > 0.0) {
                status.append(formatWeight(barbellWeight), new EmphasisSpan()).append(" " + getString(R.string.plate_calculator_bar) + " ", new RelativeSizeSpan(0.9f)).append("+ ");
            }
            status.append(formatWeight(plateWeight), new EmphasisSpan()).append(" " + getString(R.string.plate_calculator_plates), new RelativeSizeSpan(0.9f));
            SpannableStringBuilder statusMessage = status.build();
            binding.titleView.setTextColor(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textSecondary));
            binding.titleView.setText(statusMessage);
        }
    }

    /**
     * The status color marks an error; target true also clears the plates, false keeps the closest
     * result visible.
     */
    private void showStatus(CharSequence status, boolean target) {
        binding.titleView.setTextColor(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.colorBad));
        binding.titleView.setText(status);
        if (target) resetPlates();
    }

    /**
     * Zero counts on fresh copies, stored as calculatedPlates so a later toggle redraws the empty
     * state too.
     */
    private void resetPlates() {
        List<Plate> resetPlates = copyPlates(availablePlates);
        setCounts(resetPlates, new int[resetPlates.size()]);
        displayPlates(calculatedPlates = resetPlates);
    }

    /**
     * A null list is drawn as empty. In plate mode, with no plates loaded the subtitle becomes
     * INVISIBLE, keeping its space, and totalView shows; list mode builds a new adapter on every
     * call.
     */
    private void displayPlates(List<Plate> plates) {
        if (plates == null) {
            plates = new ArrayList<>();
        }
        if (AppSettings.isPlateCalculatorShowPlateView()) {
            boolean allEmpty = allEmpty(plates);
            binding.plateView.setPlates(plates);
            binding.subtitleView.setText(buildPlateLabel(plates));
            binding.subtitleView.setVisibility(allEmpty ? View.INVISIBLE : View.VISIBLE);
            binding.totalView.setVisibility(allEmpty ? View.VISIBLE : View.GONE);
        } else {
            PlateAdapter adapter = new PlateAdapter(getActivity(), plates);
            binding.plateList.setAdapter(adapter);
        }
    }

    private boolean allEmpty(List<Plate> plates) {
        for (Plate plate : plates) {
            if (plate.getCount() > 0) return false;
        }
        return true;
    }

    private double[] getWeights(List<Plate> plates) {
        double[] weights = new double[plates.size()];
        for (int i = 0; i < plates.size(); i++) {
            // Rounded weights, at the same index as each plate's count, which setCounts relies on
            // when writing results back.
            weights[i] = plates.get(i).getWeightRounded();
        }
        return weights;
    }

    private int[] getCounts(List<Plate> plates) {
        int[] plateCounts = new int[plates.size()];
        for (int i = 0; i < plates.size(); i++) {
            plateCounts[i] = plates.get(i).getCount();
        }
        return plateCounts;
    }

    private List<Plate> calculatePlates(double weight, double barbellWeight, List<Plate> availablePlates) {
        PlateCalculator calculator = new BestPlateCalculator();
        List<Plate> plates = copyPlates(availablePlates);
        // Counts are written onto new Plate objects built from the inventory, so the inventory
        // list's own objects keep their available counts for the next calculation.
        setCounts(plates, calculator.calculate(weight, barbellWeight, getWeights(availablePlates), getCounts(availablePlates)));
        return plates;
    }

    // Weight of the plates loaded on one side of the bar.
    private double sumWeight(List<Plate> plates) {
        double total = 0.0;
        for (Plate plate : plates) {
            // Counts cover both sides, so integer halving gives pairs: a 20 plate with count 4
            // adds 40 to the per-side weight, and a count of 3 adds only one pair.
            total += plate.getWeightRounded() * ((double) (plate.getCount() / 2));
        }
        return total;
    }

    private void setCounts(List<Plate> plates, int[] counts) {
        // Runs over counts, so plates must have at least as many entries as counts.
        for (int i = 0; i < counts.length; i++) {
            plates.get(i).setCount(counts[i]);
        }
    }

    /**
     * String.valueOf on a double prints at least one decimal, e.g. 20 shows as "20.0".
     */
    private CharSequence formatWeight(double weight) {
        return new SpanBuilder()
                .append(String.valueOf(weight))
                .append(" ")
                .append(exercise.getWeightUnit().shortString(requireContext()), new RelativeSizeSpan(0.9f))
                .build();
    }

    private CharSequence formatMessage(String message, double weight) {
        return new SpanBuilder()
                .append(message.toUpperCase(Locale.US))
                .append(" ")
                .append(formatWeight(weight))
                .build();
    }

    private String getWeightLabel() {
        return requireContext().getString(R.string.plate_calculator_weight_label, exercise.getWeightUnit().shortString(requireContext()));
    }

    private static List<Plate> copyPlates(List<Plate> plates) {
        List<Plate> copiedPlates = new ArrayList<>(plates.size());
        for (Plate plate : plates) {
            copiedPlates.add(new Plate(plate));
        }
        return copiedPlates;
    }

    private CharSequence buildPlateLabel(List<Plate> plates) {
        SpanBuilder plateLabel = new SpanBuilder();
        // Plates with zero count are skipped, and a separator goes only between entries.
        for (Plate plate : plates) {
            if (plate.getCount() == 0) continue;
            if (!plateLabel.isEmpty()) {
                plateLabel.append(",  ");
            }
            plateLabel.append(String.valueOf(plate.getWeightRounded()))
                    .append(String.valueOf('\u00a0'))
                    .append(exercise.getWeightUnit().shortString(requireContext()), new RelativeSizeSpan(0.8f), new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textSecondary)));
            // The "x n" suffix appears only for more than one pair: a count of 4 shows "x 2", a
            // count of 2 shows the weight alone. Non-breaking spaces keep each entry on one line.
            if (plate.getCount() > 2) {
                plateLabel.append(String.valueOf('\u00a0'))
                        .append("x", new RelativeSizeSpan(0.8f))
                        .append(String.valueOf('\u00a0'))
                        .append(String.valueOf(plate.getCount() / 2));
            }
        }
        return plateLabel.build();
    }

    private void loadData() {
        // The bar comes from the unit and exercise id; plate order from the DAO is the order the
        // greedy calculator tries plates.
        Barbell barbell = new BarbellDao(getActivity()).getOrDefault(exercise.getWeightUnit(), exercise.getId());
        PlateDao plateDao = new PlateDao(getActivity());
        availablePlates = plateDao.getSortedPlates(exercise.getWeightUnit());
        barbellWeight = barbell.getWeightRounded();
    }

    private void readArguments() {
        Bundle bundle = FragmentUtils.requireArguments(this);
        exercise = (Exercise) bundle.getParcelable(EXTRA_EXERCISE);
        targetWeight = bundle.getDouble(EXTRA_WEIGHT);
    }

    private void onCloseClick(View view) {
        closeDialog();
    }

    private void onSettingsClick(View view) {
        showSettings();
    }

    private void onToggleClick(View view) {
        toggleDetails();
    }

    private void toggleDetails() {
        // The new state is read from the current visibility and stored before displayPlates, which
        // chooses plate view or list from that stored setting.
        boolean shouldShowDetails = binding.plateFrame.getVisibility() != View.VISIBLE;
        AppSettings.setPlateCalculatorShowPlateView(shouldShowDetails);
        setDetailsVisible(shouldShowDetails);
        displayPlates(calculatedPlates);
    }

    private void setDetailsVisible(boolean visible) {
        // Exactly one of the plate frame and the list container is visible at a time.
        binding.plateFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.listContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void showSettings() {
        PlateListFragment settingsDialog = PlateListFragment.newInstance(exercise);
        // Opens the plate list for this exercise as a dialog in the parent fragment manager under
        // a fixed tag.
        FragmentUtils.showDialogFragment(getParentFragmentManager(), settingsDialog, "plate_calculator_settings_dialog_fragment");
    }

    private void closeDialog() {
        this.dismiss();
    }
}
