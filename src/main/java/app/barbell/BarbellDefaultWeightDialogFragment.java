/*
 * Dialog that edits the weight of the default barbell for one weight unit. onCreate loads that
 * barbell using the unit that newInstance passes in. onCreateView shows the barbell's rounded
 * weight in a single input, queues the soft keyboard, and connects the two buttons to the private
 * cancel and save actions through the static dispatch methods. Saving checks the text and writes
 * the weight through BarbellDao. On success it posts a BarbellUpdatedEvent on the shared
 * InstanceHolder bus and then closes.
 */
package app.barbell;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.db.BarbellDao;
import ui.binding.DialogInputBinding;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.event.BarbellUpdatedEvent;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.KeyboardUtils;
import com.github.talderia.galtavo.util.ToastUtils;

public class BarbellDefaultWeightDialogFragment extends DialogFragment {

    /**
     * Default barbell for the unit given in the arguments. It is set in onCreate and updated in
     * place after a successful save.
     */
    private Barbell barbell;

    private DialogInputBinding binding;

    public static void dispatchSaveClick(BarbellDefaultWeightDialogFragment fragment, View v) {
        fragment.onSaveClick(v);
    }

    public static void dispatchCancelClick(BarbellDefaultWeightDialogFragment fragment, View v) {
        fragment.onCancelClick(v);
    }

    /**
     * Entry point used by ShowKeyboardRunnable, which cannot call the private showKeyboard itself.
     */
    public static void runShowKeyboard(View view) {
        showKeyboard(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.barbell_default_weight_title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = FragmentUtils.requireArguments(this);
        // The "weight_unit" key must match the one newInstance writes.
        WeightUnit weightUnit = BundleUtils.getSerializableOrThrow(arguments, "weight_unit");
        BarbellDao barbellDao = new BarbellDao(getActivity());
        barbell = barbellDao.getDefault(weightUnit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogInputBinding.inflate(inflater, container, false);

        binding.inputEdit.setText(String.valueOf(barbell.getWeightRounded()));
        // The hint shows the accepted range of 0 to 1000, the same bounds saveWeight enforces.
        binding.inputEdit.setHint(getString(R.string.value_range_hint, String.valueOf(0), String.valueOf(1000)));
        // Posting the runnable defers the keyboard request through the view's message queue
        // instead of running it while the view is still being built.
        binding.inputEdit.post(createKeyboardRunnable(binding.inputEdit));

        binding.firstButton.setOnClickListener(new DefaultWeightCancelListener(this));
        // The first button cancels and the second saves.
        binding.secondButton.setOnClickListener(new DefaultWeightSaveListener(this));

        return binding.getRoot();
    }

    private double readWeight() {
        return IntParser.parseDouble(readWeightText());
    }

    private String readWeightText() {
        return binding.inputEdit.getText().toString();
    }

    private Runnable createKeyboardRunnable(final View view) {
        return new ShowKeyboardRunnable(view);
    }

    private static void showKeyboard(View view) {
        try {
            // Any exception from showing the keyboard is printed and swallowed, so a keyboard
            // failure does not propagate out of the posted task.
            KeyboardUtils.showKeyboard(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * User actions
     */

    private void onCancelClick(View v) {
        dismissDialog();
    }

    private void onSaveClick(View v) {
        requestSave();
    }

    private void dismissDialog() {
        dismiss();
    }

    private void requestSave() {
        saveWeight();
    }

    private void saveWeight() {
        BarbellDao barbellDao = new BarbellDao(getActivity());

        // Validate weight
        String maxWeightText = readWeightText();
        double maxWeight = readWeight();
        // Rejects empty text and values outside 0 to 1000 inclusive. For example, 1000 is
        // accepted, while 1000.5 and -1 show the range toast and leave the dialog open.
        if (TextUtils.isEmpty(maxWeightText) || maxWeight < 0.0 || maxWeight > 1000.0) {
            String message = getString(R.string.barbell_weight_range_error, String.valueOf(0), String.valueOf(1000));
            ToastUtils.showText(getActivity(), message);
            return;
        }

        // Only a successful update changes the cached barbell, announces it and dismisses. On
        // failure the dialog stays open with no message.
        if (barbellDao.updateWeight(barbell.getId(), maxWeight)) {
            barbell.setWeight(maxWeight);

            ToastUtils.showMessage(getActivity(), R.string.barbell_default_weight_updated);
            BarbellUpdatedEvent barbellUpdatedEvent = new BarbellUpdatedEvent(barbell);
            // BarbellListDialogFragment subscribes to this event and refreshes its header and list
            // from it.
            InstanceHolder.getInstance().post(barbellUpdatedEvent);
            dismissDialog();
        }
    }

    /*
     * Factory Methods
     */
    public static BarbellDefaultWeightDialogFragment newInstance(WeightUnit weightUnit) {
        BarbellDefaultWeightDialogFragment f = new BarbellDefaultWeightDialogFragment();
        Bundle args = new Bundle();
        // Key read back in onCreate.
        args.putSerializable("weight_unit", weightUnit);
        f.setArguments(args);
        return f;
    }
}
