/*
 * Dialog that lets the user adjust a weight and a rep count, and shows estimated weights for 1 to
 * 15 reps, recalculated on every edit. newInstance packs the weight, step increment, reps and unit
 * into the arguments. onCreate reads the unit, onCreateView builds the inputs, list and close
 * button, and onViewCreated fills the list the first time. After that, one text watcher on both
 * inputs calls updateEstimates, which passes the parsed inputs to EstimatedRecordCalculator and
 * pushes the rows into a single reused adapter.
 */
package app.estimate;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.widget.NumberStepper;
import feature.personalrecord.EstimatedRecordAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.EstimatedRecord;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.SimpleTextWatcher;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class EstimatesFragment extends DialogFragment {
    private WeightUnit unit;
    private EditText weightInput;
    private EditText repsInput;
    private ListView list;
    private EstimatedRecordAdapter adapter;

    /**
     * Shared by both inputs, so editing either the weight or the reps rebuilds the whole table.
     */
    private TextWatcher weightWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateEstimates();
        }
    };

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EstimatesFragment.this.dismiss();
        }
    };

    /**
     * The argument keys written here must match the ones read in onCreate and setupInputs; the
     * increment becomes the weight stepper's step.
     */
    public static EstimatesFragment newInstance(double weight, double weightIncrement, int reps, WeightUnit unit) {
        EstimatesFragment fragment = new EstimatesFragment();
        Bundle args = new Bundle();
        args.putDouble("weight", weight);
        args.putDouble("weight_increment", weightIncrement);
        args.putInt("reps", reps);
        args.putSerializable("weight_unit", unit);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_estimates, container, false);
        setupInputs(rootView);
        setupList(rootView);
        setupButtons(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The unit is read here, before onCreateView runs, because setupInputs formats the weight
        // label with it and updateEstimates passes it to every row.
        super.onCreate(savedInstanceState);
        Bundle arguments = FragmentUtils.requireArguments(this);
        unit = BundleUtils.getSerializableOrThrow(arguments, "weight_unit");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog returns null when the fragment is shown embedded rather than as a dialog, so
        // the title and sizing are applied only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.estimates_dialog_title);

            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .applySize();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Produces the first table, since the initial text set in setupInputs came before the
        // watchers were attached and triggered no update.
        updateEstimates();
    }

    private void setupInputs(View parent) {
        Bundle arguments = FragmentUtils.requireArguments(this);
        final double weight = arguments.getDouble("weight");
        final double weightIncrement = arguments.getDouble("weight_increment");
        final int reps = arguments.getInt("reps");
        String label = requireContext().getString(R.string.estimates_weight_label, unit.shortString(requireContext()));
        ((TextView) parent.findViewById(R.id.label)).setText(label);

        weightInput = ViewUtils.findView(parent, R.id.weight);
        weightInput.setText(String.valueOf(weight));

        repsInput = ViewUtils.findView(parent, R.id.reps);
        repsInput.setText(String.valueOf(reps));

        // Attached only after the initial setText calls, so those calls don't run updateEstimates
        // while list is still unset; setupList runs after this method.
        weightInput.addTextChangedListener(weightWatcher);
        repsInput.addTextChangedListener(weightWatcher);

        NumberStepper.create(weightInput,
                parent.findViewById(R.id.increment_weight),
                parent.findViewById(R.id.decrement_weight),
                weightIncrement);

        // The reps stepper moves by 1 and is given setDecimal(false), unlike the weight stepper,
        // which uses the fractional increment from the arguments.
        NumberStepper.create(repsInput,
                parent.findViewById(R.id.increment_reps),
                parent.findViewById(R.id.decrement_reps),
                1).setDecimal(false);
    }

    private void setupList(View parent) {
        list = ViewUtils.findView(parent, R.id.list);
        list.setDivider(null);
    }

    private void setupButtons(View parent) {
        parent.findViewById(R.id.close).setOnClickListener(buttonListener);
    }

    private void updateEstimates() {
        // rounding step 0.5, rows for 1 to 15 reps
        List<EstimatedRecord> records = EstimatedRecordCalculator.buildRecordsForReps(
                getWeight(),
                getReps(),
                0.5,
                15,
                unit);

        // The adapter is created on the first call. Later calls only replace its items and notify
        // it, so the list keeps the same adapter across edits.
        if (adapter == null) {
            adapter = new EstimatedRecordAdapter(getActivity(), records);
            list.setAdapter(adapter);
        } else {
            adapter.setItems(records);
            adapter.notifyDataSetChanged();
        }
    }

    private int getReps() {
        return IntParser.parseInt(repsInput.getText().toString());
    }

    private double getWeight() {
        return IntParser.parseDouble(weightInput.getText().toString());
    }
}
