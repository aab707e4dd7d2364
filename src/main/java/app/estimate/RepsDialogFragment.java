/*
 * Dialog for two stored settings: the maximum reps to include in estimated one-rep maxes, and
 * whether that limit also applies to the graph. createContentView wires the reps field, the
 * stepper buttons and the checkbox, then loads the stored values. A text watcher shows the
 * checkbox container only while the field holds a positive number. Save writes the field and
 * checkbox to AppSettings, reset writes 0 and false, and cancel writes nothing.
 */
package app.estimate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.SimpleTextWatcher;

public class RepsDialogFragment extends DialogFragment {
    private View container;
    private EditText repsInput;
    private CheckBox checkBox;

    private final View.OnClickListener incrementListener = (v) -> increment(v);
    private final View.OnClickListener decrementListener = (v) -> decrement(v);

    private final TextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blank or unparsable input reads as 0, so clearing the field hides the container and
            // unchecks the box.
            if (readReps() > 0) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = createContentView();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.max_1rm_dialog_title)
                .setView(contentView)
                .setPositiveButton(R.string.save, (dialog, which) -> onPositiveClick(dialog, which))
                .setNeutralButton(R.string.reset, (dialog, which) -> onNeutralClick(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onNegativeClick(dialog, which))
                .create();
    }

    private View createContentView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reps, null);
        repsInput = root.findViewById(R.id.input);
        repsInput.addTextChangedListener(watcher);
        container = root.findViewById(R.id.container);
        checkBox = root.findViewById(R.id.apply_graph);
        root.findViewById(R.id.increment).setOnClickListener(incrementListener);
        root.findViewById(R.id.decrement).setOnClickListener(decrementListener);

        // Must run after container and checkBox are assigned, because showReps fires the watcher,
        // which touches both of them.
        loadSettings();

        return root;
    }

    /**
     * Returns 0 for empty or non-numeric text; negative numbers parse as given.
     */
    private int readReps() {
        String repsString = repsInput.getText().toString().trim();
        int reps = 0;
        if (!TextUtils.isEmpty(repsString)) {
            try {
                reps = Integer.parseInt(repsString);
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        return reps;
    }

    private void loadSettings() {
        final int maxReps = AppSettings.getEstimated1rmMaxRepsToInclude();
        final boolean applyToGraph = AppSettings.isEstimated1rmMaxApplyToGraph();
        showReps(maxReps);
        // Set after showReps, so the watcher's unchecking for a stored 0 doesn't override the
        // stored checkbox value.
        checkBox.setChecked(applyToGraph);
    }

    private void increment(View view) {
        // From an empty field this shows 1.
        showReps(readReps() + 1);
    }

    private void decrement(View view) {
        final int reps = readReps();
        // Never goes below 0. From 1 or less it shows 0, which showReps renders as an empty field.
        showReps(reps > 1 ? reps - 1 : 0);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        saveSettings();
    }

    private void onNeutralClick(DialogInterface dialog, int which) {
        resetStoredValues();
    }

    private static void onNegativeClick(DialogInterface dialog, int which) {
        // do nothing
    }

    private void resetStoredValues() {
        AppSettings.setEstimated1rmMaxRepsToInclude(0);
        AppSettings.setEstimated1rmMaxApplyToGraph(false);
    }

    private void saveSettings() {
        // A cleared field saves 0, the same value that reset stores.
        final int maxReps = readReps();
        final boolean applyGraph = checkBox.isChecked();

        AppSettings.setEstimated1rmMaxRepsToInclude(maxReps);
        AppSettings.setEstimated1rmMaxApplyToGraph(applyGraph);
    }

    private void showReps(int reps) {
        // Zero or negative counts show as an empty field instead of a number.
        final String repsString = reps > 0 ? String.valueOf(reps) : "";
        repsInput.setText(repsString);
    }
}
