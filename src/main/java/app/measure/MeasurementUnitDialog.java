/*
 * Non-cancelable dialog that picks units for two unit types, type 1 in the from spinner and type 2
 * in the to spinner, preselected by the imperial/metric setting. On save, if measurement 1 has a
 * recorded value, its stored unit differs from the chosen type-1 unit and a conversion between
 * them exists, a ConvertMeasurementDialog is shown, and units are applied only once
 * onConversionChosen runs. Otherwise the units are applied at once. Applying writes the chosen
 * unit ids to every measurement by type, saves them, reloads the host activity and dismisses.
 */
package app.measure;

import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.db.MeasurementUnitDao;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import app.measurement.dialog2.ConvertMeasurementDialog;
import app.ui.adapter.TextSpinnerAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class MeasurementUnitDialog extends DialogFragment implements ConvertMeasurementDialog.ConversionListener {

    /**
     * The host activity implements this to refresh after units are saved; a host without it is
     * only logged.
     */
    public interface Reloadable {
        void reload();
    }

    private Spinner fromSpinner;
    private Spinner toSpinner;

    private List<MeasurementUnit> fromUnits;
    private List<MeasurementUnit> toUnits;

    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    private TextSpinnerAdapter<MeasurementUnit> createAdapter(List<MeasurementUnit> units) {
        TextSpinnerAdapter<MeasurementUnit> adapter = new TextSpinnerAdapter<>(getActivity(), units);
        adapter.setLabelProvider(new Mapper<MeasurementUnit, String>() {
            @Override
            public String map(MeasurementUnit input) {
                // Label reads as long name, then short name in parentheses.
                return input.getLongName() + " (" + input.getShortName() + ")";
            }
        });
        adapter.setTextSize(18f);
        return adapter;
    }

    private void loadUnits() {
        final MeasurementUnitDao measurementUnitDao = new MeasurementUnitDao(getActivity());
        // preselected unit ids depend on the unit system setting
        final long fromDefaultId = AppSettings.isUnitSystemImperial() ? 3L : 2L;
        // For example, imperial preselects unit 3 and unit 5, metric unit 2 and unit 4.
        final long toDefaultId = AppSettings.isUnitSystemImperial() ? 5L : 4L;

        // Needs fromSpinner and toSpinner already assigned, which onCreateView does before calling
        // this.
        fromUnits = measurementUnitDao.getByType(1);
        toUnits = measurementUnitDao.getByType(2);

        setupSpinner(fromSpinner, fromUnits, fromDefaultId);
        setupSpinner(toSpinner, toUnits, toDefaultId);
    }

    private void setupSpinner(Spinner spinner, List<MeasurementUnit> units, final long defaultId) {
        spinner.setAdapter(createAdapter(units));

        int defaultIndex = CollectionUtils.indexOfMatch(units, new CollectionUtils.Matcher<MeasurementUnit>() {
            @Override
            public boolean matches(MeasurementUnit item) {
                return item.getId() == defaultId;
            }
        });

        // Index 0 is the spinner's first item and needs no call; a negative, not-found index is
        // skipped too.
        if (defaultIndex > 0) {
            spinner.setSelection(defaultIndex);
        }
    }

    private void reloadTarget() {
        try {
            // A host activity that is not Reloadable throws here; the exception is caught, so the
            // dialog still dismisses.
            Reloadable reloadable = (Reloadable) getActivity();
            if (reloadable != null) {
                reloadable.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {

        final Measurement measurement = new MeasurementDao(getActivity()).getByIdWithUnit(1L);
        MeasurementRecord measurementRecord = new MeasurementRecordDao(getActivity()).getLatestRecord(1L);
        MeasurementUnit unitFrom = (MeasurementUnit) fromSpinner.getSelectedItem();
        MeasurementUnit unitTo = (MeasurementUnit) toSpinner.getSelectedItem();

        // An empty spinner has no selection, so save does nothing and the dialog stays open.
        if (unitFrom == null || unitTo == null) {
            return;
        }

        // measurement 1 has records and its unit changes: offer to convert the recorded values
        boolean isExistingRecord = measurementRecord != null && measurementRecord.getId() > 0;
        // Only the type-1 choice can trigger conversion; changing the type-2 unit alone never
        // does.
        boolean hasBeenChanged = measurement != null && measurement.getUnitId() != unitFrom.getId();
        boolean isConversion = isExistingRecord && hasBeenChanged;

        if (isConversion) {
            // Converts from the stored unit to the chosen one; for example, stored 2 and chosen 3
            // look up findConversion(2, 3).
            long unitFromId = measurement.getUnitId();
            long unitToId = unitFrom.getId();
            MeasurementUnitDao.UnitConversion conversion = MeasurementUnitDao.findConversion(unitFromId, unitToId);

            // With no known conversion, units change without touching recorded values.
            if (conversion != null) {
                ConvertMeasurementDialog dialog = ConvertMeasurementDialog.newInstance(unitFromId, unitToId, measurement.getId(), conversion.factor);
                FragmentUtils.showDialogFragment(getChildFragmentManager(), dialog, "measurement_unit_add_edit_dialog_fragment");
            } else {
                applyUnits(unitFrom, unitTo);
            }
        } else {
            applyUnits(unitFrom, unitTo);
        }
    }

    /**
     * Measurements of other unit types keep their ids; all are saved in one call before the
     * reload, so the host reads the new units.
     */
    private void applyUnits(MeasurementUnit unitFrom, MeasurementUnit unitTo) {
        MeasurementDao measurementDao = new MeasurementDao(getActivity());
        List<Measurement> measurements = measurementDao.getAllWithUnits();
        for (Measurement measurement : measurements) {
            if (measurement.getUnitType() == 1) {
                measurement.setUnitId(unitFrom.getId());
            } else if (measurement.getUnitType() == 2) {
                measurement.setUnitId(unitTo.getId());
            }
        }
        measurementDao.saveUnitIds(measurements);
        reloadTarget();
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back press and outside touches do not close the dialog; only applyUnits dismisses it.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.change_units);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_measurement_unit, container, false);

        fromSpinner = ViewUtils.findView(fragmentView, R.id.spinner_units_from);
        toSpinner = ViewUtils.findView(fragmentView, R.id.spinner_units);
        View saveButton = ViewUtils.findView(fragmentView, R.id.edit_body_weight_save_button);
        saveButton.setOnClickListener(saveListener);

        loadUnits();

        return fragmentView;
    }

    @Override
    public void onConversionChosen(long unitFromId, long unitToId, long measurementRecordId, double factor, ConvertMeasurementDialog.ConversionMode mode) {
        MeasurementUnit unitFrom = (MeasurementUnit) fromSpinner.getSelectedItem();
        MeasurementUnit unitTo = (MeasurementUnit) toSpinner.getSelectedItem();

        if (unitFrom == null || unitTo == null) {
            return;
        }

        if (mode == ConvertMeasurementDialog.ConversionMode.CONVERT_VALUES) {
            MeasurementRecordDao measurementRecordDao = new MeasurementRecordDao(getActivity());
            measurementRecordDao.scaleValues(measurementRecordId, factor);
        }

        applyUnits(unitFrom, unitTo);
    }

}
