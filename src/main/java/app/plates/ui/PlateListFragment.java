/*
 * Dialog that lists the plates for an exercise's weight unit, shows the barbell in use, and offers
 * buttons to add plates, open barbell settings, reset, and close. The exercise comes from the
 * arguments and is read in onCreate, and every query's weight unit depends on it. The list and
 * summary load when the view is created and reload on bus events or after a successful reset.
 * Changes made here are announced as a PlateSettingsUpdatedEvent, and bus subscription lasts only
 * from onStart to onStop.
 */
package app.plates.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.barbell.BarbellListDialogFragment;
import app.db.BarbellDao;
import app.db.PlateDao;
import com.squareup.otto.Subscribe;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import com.github.talderia.galtavo.util.SpanBuilder;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.event.BarbellUpdatedEvent;
import com.github.talderia.galtavo.model.event.PlateSettingsUpdatedEvent;
import com.github.talderia.galtavo.model.event.PlateUpdatedEvent;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ToastUtils;

import ui.binding.CheckBoxPairBinding;
import ui.binding.StatsListBinding;

import java.util.List;

public class PlateListFragment extends DialogFragment {

    /**
     * The exercise is stored under the "exercise" key that onCreate reads back, so the two keys
     * must match.
     */
    public static PlateListFragment newInstance(@NonNull Exercise exercise) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("exercise", exercise);

        PlateListFragment fragment = new PlateListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private Exercise exercise;
    private PlateAdapter adapter;
    private StatsListBinding binding;

    /**
     * Called by a row after its checkbox toggles, when the plate already carries the new enabled
     * value.
     */
    private final PlateAdapter.PlateChangeListener plateChangeListener = plate -> deletePlate(plate);

    /**
     * Tapping a row opens the edit dialog for that plate. The add button opens the same dialog tag
     * but passes only the weight unit.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Plate plate = adapter.getItem(position);
            PlateEditFragment editFragment = PlateEditFragment.newInstance(plate);
            FragmentUtils.showDialogFragment(getParentFragmentManager(), editFragment, "plate_add_edit_dialog_fragment");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exercise = FragmentUtils.requireArguments(this).getParcelable("exercise");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = StatsListBinding.inflate(inflater, container, false);
        binding.fifthLabel.setOnClickListener(view -> handleBarbellSettingsClicked(view));
        binding.firstLabel.setOnClickListener(view -> handleAddPlateClicked(view));
        binding.secondButton.setOnClickListener(view -> handleResetClicked(view));
        binding.firstButton.setOnClickListener(view -> handleCloseClicked(view));
        binding.itemList.setDivider(null);
        binding.itemList.setOnItemClickListener(itemClickListener);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both refreshes write into binding, so they run here after onCreateView has set it.
        refreshPlateList();
        refreshBarbellSummary();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration is limited to the started window, so events posted while stopped never
        // reach this fragment's views.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown embedded rather than as a dialog, and then
        // title and sizing are skipped.
        if (dialog != null) {
            dialog.setTitle(R.string.edit_plates_title);
            DialogSizer.forDialog(dialog)
                .useMinWidth()
                .applySize();
        }
    }

    private WeightUnit getWeightUnit() {
        return exercise.getWeightUnit();
    }

    @Subscribe
    public void onBarbellUpdatedEvent(BarbellUpdatedEvent event) {
        // Each incoming change is posted again as a PlateSettingsUpdatedEvent, so subscribers to
        // that event learn of it too.
        refreshBarbellSummary();
        postPlateSettingsUpdate();
    }

    @Subscribe
    public void onPlateUpdatedEvent(PlateUpdatedEvent event) {
        refreshPlateList();
        postPlateSettingsUpdate();
    }

    /**
     * Persists the plate's current state through updatePlate rather than removing it. It then
     * announces the change and rebinds the rows so their colours follow the new enabled state.
     */
    private void deletePlate(Plate plate) {
        PlateDao dao = new PlateDao(getActivity());
        dao.updatePlate(plate);

        postPlateSettingsUpdate();

        //noinspection ConstantConditions
        adapter.notifyDataSetChanged();
    }

    private void refreshPlateList() {
        PlateDao dao = new PlateDao(getActivity());
        List<Plate> plates = dao.querySortedPlates(getWeightUnit());
        // The adapter is built on the first load only. Later loads swap in the new list and notify
        // the existing adapter.
        if (adapter == null) {
            adapter = new PlateAdapter(getActivity(), plates, plateChangeListener);
            binding.itemList.setAdapter(adapter);
        } else {
            adapter.setItems(plates);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshBarbellSummary() {
        BarbellDao dao = new BarbellDao(getActivity());

        Barbell defaultBarbell = dao.getDefault(getWeightUnit());
        // A barbell stored for this exercise id takes precedence over the weight unit's default
        // barbell.
        Optional<Barbell> barbellOptional = dao.queryForUnit(getWeightUnit(), exercise.getId());

        boolean isExerciseOverride = barbellOptional.isPresent();
        String label = isExerciseOverride
            ? getString(R.string.barbell_calculator_stats_barbell_exercise_label)
            : getString(R.string.barbell_calculator_stats_barbell_default_label);
        // With an exercise barbell, the exercise label and that barbell's weight appear, and the
        // exercise name is shown. Otherwise the default label and default weight appear and the
        // name label is hidden.
        Barbell barbell = isExerciseOverride
            ? barbellOptional.get()
            : defaultBarbell;

        // The number keeps the normal text style, while the unit is drawn at 80% size in the hint
        // colour.
        SpannableStringBuilder formattedWeight = new SpanBuilder()
            .append(String.valueOf(barbell.getWeightRounded()))
            .append(" ")
            .append(
                getWeightUnit().shortString(requireActivity()),
                new RelativeSizeSpan(0.8f),
                new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireActivity(), R.attr.textInputHintColour))
            )
            .build();

        binding.secondLabel.setText(exercise.getName());
        binding.secondLabel.setVisibility(!isExerciseOverride ? View.GONE : View.VISIBLE);

        binding.thirdLabel.setText(label);
        binding.fourthLabel.setText(formattedWeight);
    }

    private void showAddPlateDialog() {
        PlateEditFragment editFragment = PlateEditFragment.newInstance(getWeightUnit());
        FragmentUtils.showDialogFragment(getParentFragmentManager(), editFragment, "plate_add_edit_dialog_fragment");
    }

    private void showBarbellSettingsDialog() {
        BarbellListDialogFragment fragment = BarbellListDialogFragment.newInstance(exercise);
        FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "plate_calculator_barbell_settings_dialog_fragment");
    }

    private void dismissFragment() {
        dismiss();
    }

    private void showResetDialog() {
        buildResetDialog();
    }

    private void postPlateSettingsUpdate() {
        InstanceHolder.getInstance().post(new PlateSettingsUpdatedEvent());
    }

    private void buildResetDialog() {
        CheckBoxPairBinding dialogBinding = CheckBoxPairBinding.inflate(LayoutInflater.from(requireActivity()));

        // Cancel has no handler, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.reset_plates_confirm_title)
            .setView(dialogBinding.getRoot())
            .setPositiveButton(R.string.reset_confirm_reset,
                (dialogInterface, which) -> confirmReset(dialogBinding, dialogInterface, which))
            .setNegativeButton(R.string.dialog_cancel, null)
            .create();

        dialog.show();
    }

    private void confirmReset(CheckBoxPairBinding dialogBinding, DialogInterface dialog, int which) {
        // The second checkbox selects the plate reset and the first selects the barbell reset.
        boolean resetPlates = dialogBinding.secondCheckBox.isChecked();
        boolean resetBarbell = dialogBinding.firstCheckBox.isChecked();

        applyReset(resetPlates, resetBarbell);
    }

    private void applyReset(boolean resetPlates, boolean resetBarbell) {
        // With neither box ticked, nothing is reset and no message is shown.
        if (!resetPlates && !resetBarbell) {
            return;
        }

        // Each flag stays false unless that reset was requested and its DAO call returned true.
        boolean plateResetSuccess = false;
        if (resetPlates) {
            PlateDao dao = new PlateDao(getActivity());
            plateResetSuccess = dao.resetDefaultPlates(getWeightUnit());
        }

        boolean barbellResetSuccess = false;
        if (resetBarbell) {
            BarbellDao dao = new BarbellDao(getActivity());
            barbellResetSuccess = dao.resetToDefault(getWeightUnit());
        }

        // If no requested reset returned true, a "nothing" toast is shown and the views are
        // neither refreshed nor announced.
        if (!plateResetSuccess && !barbellResetSuccess) {
            ToastUtils.showToast(getActivity(), R.string.reset_nothing_message);
            return;
        }

        String resetSuccessMessage;
        // For example, a successful plate reset with no barbell reset requested picks the
        // plate-only message.
        if (plateResetSuccess && barbellResetSuccess) {
            resetSuccessMessage = getString(R.string.reset_plate_and_barbell_success_message);
        } else if (plateResetSuccess) {
            resetSuccessMessage = getString(R.string.reset_plate_success_message);
        } else {
            resetSuccessMessage = getString(R.string.reset_barbell_success_message);
        }

        ToastUtils.showToast(getActivity(), resetSuccessMessage);

        // Views reload from the database and the change is broadcast only once at least one reset
        // has succeeded.
        refreshPlateList();
        refreshBarbellSummary();
        postPlateSettingsUpdate();
    }

    private void handleResetClicked(View view) {
        showResetDialog();
    }

    private void handleCloseClicked(View view) {
        dismissFragment();
    }

    private void handleBarbellSettingsClicked(View view) {
        showBarbellSettingsDialog();
    }

    private void handleAddPlateClicked(View view) {
        showAddPlateDialog();
    }

}
