/*
 * Shows a dialog form for adding a plate or editing an existing one, in a single weight unit.
 * newInstance picks the mode: a Plate argument means edit, and a WeightUnit alone means add.
 * onCreate reads that into editedPlate and weightUnit, which the later lifecycle callbacks rely
 * on. Save validates the fields, rejects a weight already used by another plate of that unit, then
 * opens a preview that lists the plates with the new one highlighted and scrolled into view. Only
 * confirming that preview writes through PlateDao; that success, like a confirmed delete, shows a
 * toast, posts a PlateUpdatedEvent and dismisses the dialog.
 */
package app.plates.ui;

import app.db.PlateDao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.event.PlateUpdatedEvent;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import ui.binding.CircleButtonFormBinding;
import ui.binding.GridBinding;
import ui.binding.PlateRowBinding;
import ui.binding.ScrollRowBinding;

import app.ui.adapter.ColorPickerAdapter;

import java.util.Collections;
import java.util.List;

public class PlateEditFragment extends DialogFragment {
    private static final String ARG_PLATE = "plate";
    private static final String ARG_WEIGHT_UNIT = "weight_unit";

    /**
     * Set in onCreateView; every read and write of the form goes through it, so the click handlers
     * assume the view has been created.
     */
    private CircleButtonFormBinding binding;
    /**
     * Null in add mode and non-null in edit mode, which isEditing checks everywhere. It is never
     * modified here, because saves work on a copy.
     */
    private Plate editedPlate;
    /**
     * Unit used for the titles, the bar-weight checks and the duplicate query; in edit mode it
     * comes from the plate rather than from the arguments.
     */
    private WeightUnit weightUnit;

    /**
     * These static forwarders let the listener classes in this package reach the private handlers,
     * passing in the fragment each listener captured.
     */
    public static void onColorButtonClick(PlateEditFragment fragment, View view) {
        fragment.onColorPickerClick(view);
    }

    public static void onDeleteConfirmClick(PlateEditFragment fragment, DialogInterface dialog, int which) {
        fragment.onDeleteDialogConfirm(dialog, which);
    }

    /**
     * Entry point for ScrollToPlateRunnable; it delegates to the private centering logic.
     */
    public static void scrollToCenter(ViewGroup container, int newViewIndex, HorizontalScrollView scrollView) {
        scrollToPosition(container, newViewIndex, scrollView);
    }

    public static void onCancelClick(PlateEditFragment fragment, View view) {
        fragment.onCancelButtonClick(view);
    }

    public static void onDeleteClick(PlateEditFragment fragment, View view) {
        fragment.onDeleteButtonClick(view);
    }

    public static void onSaveClick(PlateEditFragment fragment, View view) {
        fragment.onSaveButtonClick(view);
    }

    public static void onColorSelected(PlateEditFragment fragment, ColorPickerAdapter adapter, DialogInterface dialog, int which) {
        fragment.applyColor(adapter, dialog, which);
    }

    public static void onPlateConfirmClick(PlateEditFragment fragment, Plate plate, DialogInterface dialog, int which) {
        fragment.onPlateConfirm(plate, dialog, which);
    }

    /**
     * Add mode: only the unit is stored, so onCreate leaves editedPlate null.
     */
    public static PlateEditFragment newInstance(WeightUnit weightUnit) {
        PlateEditFragment fragment = new PlateEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_WEIGHT_UNIT, weightUnit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode: the plate also supplies the unit, so no separate unit argument is stored.
     */
    public static PlateEditFragment newInstance(Plate plate) {
        PlateEditFragment fragment = new PlateEditFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PLATE, plate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is fetched here and may be null. In edit mode the title names the plate by
        // its rounded weight followed by the unit's short text.
        Dialog dialog = getDialog();
        if (dialog != null) {
            String title = isEditing()
                    ? getString(R.string.plate_edit_title, editedPlate.getWeightRounded() + " " + editedPlate.getWeightUnit().shortString(requireContext()))
                    : getString(R.string.plate_add_title);
            dialog.setTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whether a plate was passed decides edit mode, and in that case the plate's own unit is
        // used.
        Bundle b = FragmentUtils.requireArguments(this);
        editedPlate = b.getParcelable(ARG_PLATE);
        if (editedPlate != null) {
            weightUnit = editedPlate.getWeightUnit();
        } else {
            weightUnit = BundleUtils.getSerializableOrThrow(b, ARG_WEIGHT_UNIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CircleButtonFormBinding.inflate(inflater, container, false);

        // The hints state the accepted ratio ranges and match the bounds that validateAndSave
        // enforces: 0.1 to 1.0 for the second field and 0.1 to 2.0 for the fourth.
        binding.secondEditText.setHint(formatRatioHint(0.1, 1.0));
        binding.fourthEditText.setHint(formatRatioHint(0.1, 2.0));
        binding.secondTitle.setText(getString(R.string.plate_weight_title, weightUnit.shortString(requireContext())));
        // Both ratio titles name the bar weight for the unit, 20 for Kg or 45 for Lbs, as their
        // reference.
        binding.firstTitle.setText(getString(R.string.plate_height_title, getBarWeightLabel()));
        binding.thirdTitle.setText(getString(R.string.plate_width_title, getBarWeightLabel()));

        // Each button gets its own listener class that routes back into this fragment: colour
        // picker, cancel, delete and save.
        binding.circleButton.setOnClickListener(new ColorButtonClickListener(this));
        binding.firstButton.setOnClickListener(new CancelClickListener(this));
        binding.secondButton.setOnClickListener(new DeleteClickListener(this));
        binding.thirdButton.setOnClickListener(new SaveClickListener(this));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Edit mode fills every field from the plate and rounds the ratios to two decimals.
        if (isEditing()) {
            binding.thirdEditText.setText(String.valueOf(editedPlate.getWeightRounded()));
            binding.firstEditText.setText(String.valueOf(editedPlate.getCount()));
            binding.fourthEditText.setText(String.valueOf(roundWeight(editedPlate.getWidthRatio())));
            binding.secondEditText.setText(String.valueOf(roundWeight(editedPlate.getHeightRatio())));
            binding.circleButton.setColor(editedPlate.getColour());

            // A plate whose rounded weight equals the bar reference (20 in Kg, 45 in Lbs) hides
            // both ratio fields. Their filled-in values are still read and validated on save.
            if ((weightUnit == WeightUnit.Kg && editedPlate.getWeightRounded() == 20.0)
                    || (weightUnit == WeightUnit.Lbs && editedPlate.getWeightRounded() == 45.0)) {
                binding.fourthLayout.setVisibility(View.GONE);
                binding.secondLayout.setVisibility(View.GONE);
            }
        } else {
            // Add mode starts with a count of 20 and the default colour. It hides delete, since
            // nothing stored exists to remove.
            binding.firstEditText.setText(String.valueOf(20));
            binding.circleButton.setColor(getDefaultColour());
            binding.secondButton.setVisibility(View.GONE);
        }
    }

    private boolean isEditing() {
        return editedPlate != null;
    }

    // Uses the preferred colour if the palette offers it, else the palette's first colour
    private int getDefaultColour() {
        int defaultColour = -8418163;
        boolean paletteContainsDefaultColour = false;
        for (int c : PlateDao.colours) {
            if (c == defaultColour) {
                paletteContainsDefaultColour = true;
                break;
            }
        }

        // Needs a non-empty palette: if it has no entries, the preferred colour is not found and
        // colours[0] throws.
        return paletteContainsDefaultColour ? defaultColour : PlateDao.colours[0];
    }

    private void onColorPickerClick(View v) {
        showColorPicker();
    }

    private void onCancelButtonClick(View v) {
        closeDialog();
    }

    private void onDeleteButtonClick(View v) {
        confirmDelete();
    }

    private void onSaveButtonClick(View v) {
        saveFromForm();
    }

    private String getBarWeightLabel() {
        int barWeight;
        // Reference bar weight per unit. Any unit other than Kg or Lbs throws
        // IllegalStateException, which would surface while onCreateView sets the titles.
        switch (weightUnit) {
            case Kg:
                barWeight = 20;
                break;
            case Lbs:
                barWeight = 45;
                break;
            default:
                throw new IllegalStateException("Unknown weightUnit: " + weightUnit);
        }
        return barWeight + " " + weightUnit.shortString(requireContext());
    }

    private double readWeight() {
        return readDouble(binding.thirdEditText);
    }

    /**
     * Parses the text via IntParser and rounds it to two decimals, so validation, the duplicate
     * check and the saved value all use the same rounded number.
     */
    private double readDouble(EditText textView) {
        String value = textView.getText().toString();
        return roundWeight(IntParser.parseDouble(value));
    }

    private double roundWeight(double weight) {
        return MathUtils.roundToTwoDecimals(weight);
    }

    private double readWidthRatio() {
        return readDouble(binding.fourthEditText);
    }

    private double readHeightRatio() {
        return readDouble(binding.secondEditText);
    }

    /**
     * The count is parsed as an integer without rounding; validation later requires it to be
     * positive and even.
     */
    private int readCount() {
        String value = binding.firstEditText.getText().toString();
        return IntParser.parseInt(value);
    }

    /**
     * The colour lives only on the circle button, so both the picker's preselection and the saved
     * colour come from there.
     */
    private int readColour() {
        return binding.circleButton.getCircleColor();
    }

    private String formatRatioHint(Object minValue, Object maxValue) {
        return getString(R.string.value_range_hint, String.valueOf(minValue), String.valueOf(maxValue));
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Add mode returns early because no stored plate exists, even though the delete button is also
     * hidden there.
     */
    private void confirmDelete() {
        if (!isEditing()) {
            return;
        }

        // Only the positive button acts, through DeleteConfirmListener; the negative button has no
        // listener and simply closes the prompt.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.plate_delete_title)
                .setMessage(R.string.plate_delete_message)
                .setPositiveButton(R.string.summary_remove_exercise, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void onDeleteDialogConfirm(DialogInterface dialog, int which) {
        deletePlate();
    }

    /**
     * Checks the store by id first. The DELETE event, toast and dismissal happen only if the plate
     * is still present; otherwise the click does nothing.
     */
    private void deletePlate() {
        if (new PlateDao(getActivity()).existsWithId(editedPlate.getId())) {
            notifyPlateChanged(editedPlate, PlateUpdatedEvent.Type.DELETE);
        }
    }

    private void showColorPicker() {
        // The adapter is preselected with the form's current colour and kept by
        // ColorSelectedListener, which reads its selection when OK is pressed. Cancelling leaves
        // the form unchanged.
        GridBinding gridBinding = GridBinding.inflate(LayoutInflater.from(requireContext()));
        ColorPickerAdapter adapter = new ColorPickerAdapter(getActivity(), PlateDao.colours);
        adapter.selectColor(readColour());
        gridBinding.gridView.setAdapter(adapter);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.plate_colour_picker_title)
                .setView(gridBinding.getRoot())
                .setPositiveButton(R.string.ok, new ColorSelectedListener(this, adapter))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void applyColor(ColorPickerAdapter adapter, DialogInterface dialog, int which) {
        // A null selection, meaning nothing was picked, leaves the current colour in place.
        Integer selectedColor = adapter.getSelectedItem();
        if (selectedColor != null) {
            binding.circleButton.setColor(selectedColor);
        }
    }

    /**
     * Shared by insert, update and delete, with INSERT and UPDATE showing the same saved message.
     * The toast comes first, then the event is posted through InstanceHolder, and then the dialog
     * is dismissed.
     */
    private void notifyPlateChanged(Plate plate, PlateUpdatedEvent.Type type) {
        String message = null;
        switch (type) {
            case INSERT:
            case UPDATE:
                message = getString(R.string.plate_saved);
                break;
            case DELETE:
                message = getString(R.string.plate_deleted);
                break;
        }
        ToastUtils.showToast(getActivity(), message);
        PlateUpdatedEvent event = new PlateUpdatedEvent(plate, type);
        InstanceHolder.getInstance().post(event);
        closeDialog();
    }

    private void saveFromForm() {
        validateAndSave();
    }

    private void validateAndSave() {
        // All fields are read and rounded up front. The checks then run in order and stop at the
        // first failure, flashing that field's layout.
        double weight = readWeight();
        double widthRatio = readWidthRatio();
        double heightRatio = readHeightRatio();
        int count = readCount();
        int colour = readColour();

        // Bounds are inclusive: 0.1 and 100 pass, while 0.09 or 100.01 fail.
        if (weight < 0.1 || weight > 100) {
            showError(getString(R.string.plate_weight_range_error, String.valueOf(0.1), String.valueOf(100.0)), binding.thirdLayout);
        } else if (count <= 0 || (count % 2) != 0) {
            showError(getString(R.string.plate_count_even_error), binding.firstLayout);
        } else if (heightRatio < 0.1 || heightRatio > 1.0) {
            showError(getString(R.string.plate_height_range_error, String.valueOf(0.1), String.valueOf(1.0)), binding.secondLayout);
        } else if (widthRatio < 0.1 || widthRatio > 2.0) {
            showError(getString(R.string.plate_width_range_error, String.valueOf(0.1), String.valueOf(2.0)), binding.fourthLayout);
        } else {
            // The duplicate check runs in add mode, or when an edit changes the weight; an edit
            // that keeps its weight would otherwise match itself.
            boolean plateWithWeightExists = false;

            if (!isEditing() || editedPlate.getWeightRounded() != weight) {
                final List<Plate> plates = new PlateDao(getActivity()).querySortedPlates(weightUnit);

                // Compares rounded weights exactly, so a new 12.5 matches an existing 12.5 but not
                // an existing 12.25.
                for (Plate firstPlate : plates) {
                    if (firstPlate.getWeightRounded() == weight) {
                        plateWithWeightExists = true;
                        break;
                    }
                }
            }

            if (plateWithWeightExists) {
                showError(getString(R.string.plate_duplicate_weight_error), binding.thirdLayout);
            } else {
                // When editing, the fields are written onto a copy of editedPlate, so a cancelled
                // preview leaves the caller's plate as it was; a new plate starts enabled.
                Plate plate = isEditing() ? new Plate(editedPlate) : new Plate();
                if (!isEditing()) {
                    plate.setEnabled(1);
                }
                plate.setWeight(weight);
                // The unit is stored as PlateDao's id for weightUnit, so an edit always keeps the
                // unit it was opened with.
                plate.setUnit(PlateDao.unitIdOf(weightUnit));
                plate.setWidthRatio(widthRatio);
                plate.setHeightRatio(heightRatio);
                plate.setCount(count);
                plate.setColour(colour);

                // Nothing is written yet; the preview dialog's confirm button triggers the save.
                showPlateDialog(plate);
            }
        }
    }

    /**
     * Builds the preview from the plates currently stored for this unit, then inserts the form's
     * plate at its sorted place.
     */
    private void showPlateDialog(final Plate plate) {
        PlateDao plateDao = new PlateDao(getActivity());
        List<Plate> plates = plateDao.querySortedPlates(weightUnit);

        ScrollRowBinding scrollRowBinding = ScrollRowBinding.inflate(LayoutInflater.from(requireContext()));

        final int previousIndex;
        if (isEditing()) {
            // Removing the stored entry, found by id, keeps the edited plate from appearing twice,
            // once old and once new.
            previousIndex = indexOfPlate(plate, plates);
            plates.remove(previousIndex);
        }

        final int newIndex = findInsertIndex(plate, plates);
        plates.add(newIndex, plate);

        for (Plate item : plates) {
            PlateRowBinding plateRow = PlateRowBinding.inflate(LayoutInflater.from(requireContext()), scrollRowBinding.contentLayout, false);
            bindPlateRow(plateRow, item);
            // Rows are matched by reference, so only the form's plate gets the highlight, not a
            // stored plate with equal fields.
            if (item == plate) {
                // The highlight colour is resolved from a theme attribute, so it follows the
                // current theme.
                int inProgressColor = ThemeAttributes.resolveAttributeData(requireContext(), R.attr.colorHighlightBackground);
                plateRow.getRoot().setBackgroundColor(inProgressColor);
            }
            scrollRowBinding.contentLayout.addView(plateRow.getRoot());
        }

        // Scroll to where the new plate will appear once added
        scrollToPositionLater(scrollRowBinding.contentLayout, scrollRowBinding.scrollView, newIndex);

        // Cancel closes only the preview; the form stays open with its values so they can be
        // adjusted and saved again.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.plate_preview_title)
                .setView(scrollRowBinding.getRoot())
                .setPositiveButton(R.string.plate_preview_confirm, new PlateReplaceConfirmListener(this, plate))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Posted rather than run now, because the rows were just added and report a width of zero
     * until they are laid out.
     */
    private void scrollToPositionLater(final ViewGroup container, final HorizontalScrollView scrollView, final int newViewIndex) {
        scrollView.post(new ScrollToPlateRunnable(container, newViewIndex, scrollView));
    }

    /**
     * Returns one past the last item heavier than plate, or 0 if none is heavier or the list is
     * empty. With heaviest-first order, e.g. weights 25, 20, 10, 5 and a new 15, items 0 and 1 are
     * heavier, so it returns 2 and the list becomes 25, 20, 15, 10, 5.
     */
    private int findInsertIndex(Plate plate, List<Plate> plates) {
        int insertIndex = 0;

        for (int i = 0, total = plates.size(); i < total; i++) {
            Plate item = plates.get(i);
            if (plate.getWeightRounded() < item.getWeightRounded()) {
                insertIndex = i + 1;
            }
        }

        return insertIndex;
    }

    private void onPlateConfirm(Plate plate, DialogInterface dialog, int which) {
        savePlate(plate);
    }

    /**
     * Edit mode updates and add mode inserts. Only a successful result notifies and dismisses, so
     * a failure leaves this form open with no message.
     */
    private void savePlate(Plate plate) {
        PlateDao plateDao = new PlateDao(getActivity());
        if (isEditing()) {
            if (plateDao.updatePlate(plate).isSuccess()) {
                notifyPlateChanged(plate, PlateUpdatedEvent.Type.UPDATE);
            }
        } else if (plateDao.savePlate(plate).isSuccess()) {
            notifyPlateChanged(plate, PlateUpdatedEvent.Type.INSERT);
        }
    }

    private void bindPlateRow(PlateRowBinding plateRow, Plate plate) {
        // Draws a copy with count 2, so every row shows a pair whatever the stored count, without
        // changing the plate that will be saved.
        Plate displayPlate = new Plate(plate);
        displayPlate.setCount(2);
        plateRow.plateView.setPlates(Collections.singletonList(displayPlate));

        // The weight text is the rounded weight, a space, and the unit's short text at 0.8 of the
        // normal size.
        SpannableStringBuilder spanBuilder = new SpanBuilder()
                .appendWithSpans(String.valueOf(displayPlate.getWeightRounded()))
                .appendWithSpans(" ")
                .appendWithSpans(displayPlate.getWeightUnit().shortString(requireContext()), new RelativeSizeSpan(0.8f)).build();

        plateRow.weightText.setText(spanBuilder);
        // countText shows the width ratio and labelText shows the height ratio, both rounded to
        // two decimals.
        plateRow.countText.setText(getString(R.string.plate_preview_width, String.valueOf(roundWeight(plate.getWidthRatio()))));
        plateRow.labelText.setText(getString(R.string.plate_preview_height, String.valueOf(roundWeight(plate.getHeightRatio()))));
    }

    /**
     * Matches by id only, so the form's copy finds its stored original even if other fields
     * changed. Returns -1 when no id matches.
     */
    private int indexOfPlate(Plate plate, List<Plate> plates) {
        for (int i = 0; i < plates.size(); i++) {
            Plate item = plates.get(i);
            if (plate.getId() == item.getId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Each validation failure both shows the message as a toast and flashes the container of the
     * field at fault.
     */
    private void showError(CharSequence error, View errorContainer) {
        ToastUtils.showToast(requireContext(), error);
        ViewUtils.flashRed(errorContainer);
    }

    /**
     * Centers the child in the viewport: scroll x is the child's left edge, plus half its width,
     * minus half the viewport width. For example, left 300, width 100 and viewport 400 give 300 +
     * 50 - 200 = 150.
     */
    private static void scrollToPosition(ViewGroup container, int newViewIndex, HorizontalScrollView scrollView) {
        View newView = container.getChildAt(newViewIndex);
        int newViewWidth = newView.getWidth();
        scrollView.scrollTo(newView.getLeft() + newViewWidth / 2 - scrollView.getWidth() / 2, 0);
    }
}
