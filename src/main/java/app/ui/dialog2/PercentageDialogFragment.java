/*
 * Shows a dialog listing the given weight at each percentage from 100 down to 50 in steps of 5,
 * each row rounded and followed by the unit's short name. create stores weight and unit in the
 * fragment arguments, and onCreate reads them back, so the values are still there when the
 * framework recreates the fragment. Tapping a row posts a PercentageSelectedEvent with that row's
 * percentage on the bus from InstanceHolder, then dismisses the dialog.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.event.PercentageSelectedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a weight's percentages from 50% to 100% in steps of 5. Picking one posts a
 * PercentageSelectedEvent for the set calculator and closes the dialog.
 */
public class PercentageDialogFragment extends DialogFragment {

    private static final int MIN_PERCENTAGE = 50;
    private static final int MAX_PERCENTAGE = 100;
    private static final int STEP = 5;

    private double weight;
    private WeightUnit weightUnit;

    public static PercentageDialogFragment create(double weight, WeightUnit weightUnit) {
        PercentageDialogFragment fragment = new PercentageDialogFragment();
        Bundle args = new Bundle();
        args.putDouble("weight", weight);
        args.putSerializable("weight_unit", weightUnit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts down from MAX_PERCENTAGE: position 0 gives 100, position 10 gives 50, and position 11
     * gives 45, which ends the loop in onCreateView. The row builder and the click listener both
     * use it, so a row's text and its posted percentage always agree.
     */
    static int percentageAt(int position) {
        return MAX_PERCENTAGE - position * STEP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, weight stays 0 and weightUnit stays null, and onCreateView then shows
        // an empty unit string.
        if (args != null) {
            weight = args.getDouble("weight");
            weightUnit = (WeightUnit) args.getSerializable("weight_unit");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_percentage, container, false);
        String unit = weightUnit != null ? weightUnit.shortString(requireContext()) : "";
        List<String> rows = new ArrayList<>();
        for (int position = 0; percentageAt(position) >= MIN_PERCENTAGE; position++) {
            int percentage = percentageAt(position);
            // Divides before multiplying: a weight of 80 at 75% is 0.8 × 75 = 60, which is then
            // passed through MathUtils.roundToTwoDecimals.
            double value = MathUtils.roundToTwoDecimals(weight / 100 * percentage);
            rows.add(getString(R.string.percentage_row, percentage, String.valueOf(value), unit));
        }
        ListView list = view.findViewById(R.id.percentage_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // The listener's position is the row index that the loop used, so percentageAt turns it
        // back into that row's percentage.
        list.setOnItemClickListener((parent, row, position, id) -> {
            InstanceHolder.getInstance().post(new PercentageSelectedEvent(percentageAt(position)));
            dismiss();
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog can be null, so the title is set only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.percentage_dialog_title);
        }
    }
}
