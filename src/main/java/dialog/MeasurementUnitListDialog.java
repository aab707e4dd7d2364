/*
 * A dialog listing the measurement units that can be picked. onCreateView loads the units from the
 * database into the adapter and hands the listener classes this dialog. Between onResume and
 * onPause the dialog is registered on the InstanceHolder event bus, so each unit update reloads
 * the list from the database. Picking a unit posts a selection event and closes the dialog. The
 * add and edit buttons open a nested edit dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.model.event.MeasurementUnitSelectedEvent;
import com.github.talderia.galtavo.model.event.MeasurementUnitUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ViewUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import app.db.MeasurementUnitDao;
import app.measurement.dialog2.EditMeasurementUnitDialog;
import app.measurement.dialog2.UnitListFirstClick;
import app.measurement.dialog2.UnitListItemClick;
import app.measurement.dialog2.UnitListSecondClick;
import app.measurement.dialog2.UnitMatcher;
import app.measurement.dialog2.UnitSelectedCallback;
import app.ui.adapter.ViewHolderAdapter;

/**
 * Lists the measurement units to pick one for a measurement. Tapping a unit posts a
 * {@link MeasurementUnitSelectedEvent}; custom units have an edit button, and a button adds a new
 * unit. The list reloads on every {@link MeasurementUnitUpdatedEvent}.
 */
public class MeasurementUnitListDialog extends DialogFragment {

    /**
     * Custom units are the only ones that can be edited or deleted.
     */
    private static final int TYPE_CUSTOM = 4;

    /**
     * Set in onCreateView. The update handler only runs while the dialog is registered, which
     * starts in onResume, after the view exists.
     */
    private UnitAdapter adapter;

    /**
     * Reports the unit whose edit button was pressed.
     */
    public interface UnitPickerListener {
        /**
         * The adapter calls this with a row's unit when that row's edit button is tapped.
         */
        interface UnitCallback {
            void onUnitPicked(MeasurementUnit unit);
        }
    }

    // Entry points used by the listener classes in app.measurement.dialog2
    public static void onFirstClick(MeasurementUnitListDialog dialog, View view) {
        // Opens the edit dialog without a unit id.
        dialog.showEditDialog(EditMeasurementUnitDialog.newInstance());
    }

    public static void onSecondClick(MeasurementUnitListDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onItemClick(MeasurementUnitListDialog dialog, AdapterView<?> adapterView, View view, int position, long id) {
        // The cast holds because the adapter is filled only with MeasurementUnit items.
        dialog.selectUnit((MeasurementUnit) adapterView.getItemAtPosition(position));
    }

    /**
     * Unit 1 is the blank "no unit" entry, which the list leaves out.
     */
    public static boolean matchesUnit(MeasurementUnit unit) {
        // Every other id passes, including 0 and negative ids.
        return unit.getId() != 1;
    }

    public static void onUnitSelected(MeasurementUnitListDialog dialog, MeasurementUnit unit) {
        // Opens the same edit dialog as the add button, but for this unit's id and under the same
        // fragment tag.
        dialog.showEditDialog(EditMeasurementUnitDialog.newInstanceForUnit(unit.getId()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog returns null when the fragment is not shown as a dialog. The title is then
        // skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.measurement_unit_list_title);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_measurement_unit_list, container, false);

        ListView listView = ViewUtils.findView(view, R.id.measurement_unit_list);
        // Uses the units as they are at view creation. Later changes arrive only through the
        // update event.
        adapter = new UnitAdapter(getActivity(), loadUnits(), new UnitSelectedCallback(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UnitListItemClick(this));

        ViewUtils.findView(view, R.id.measurement_unit_add_button).setOnClickListener(new UnitListFirstClick(this));
        ViewUtils.findView(view, R.id.close_button).setOnClickListener(new UnitListSecondClick(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means update events reach the dialog only
        // while it is in the foreground.
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        InstanceHolder.getInstance().unregister(this);
    }

    @Subscribe
    public void onMeasurementUnitUpdatedEvent(MeasurementUnitUpdatedEvent event) {
        // A full reload rather than a patch of the old list, so added, edited and removed units
        // all show. notifyDataSetChanged then redraws the rows.
        adapter.setItems(loadUnits());
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private List<MeasurementUnit> loadUnits() {
        // A new DAO on each load. The full unit list is narrowed by UnitMatcher before it reaches
        // the adapter.
        return CollectionUtils.filter(new MeasurementUnitDao(getActivity()).getAll(), new UnitMatcher());
    }

    private void selectUnit(MeasurementUnit unit) {
        // The event is posted before the dialog dismisses, so subscribers get the unit even though
        // this dialog is closing.
        InstanceHolder.getInstance().post(new MeasurementUnitSelectedEvent(unit));
        dismiss();
    }

    private void showEditDialog(DialogFragment dialog) {
        // The child fragment manager nests the edit dialog inside this one. The fixed tag is
        // shared by the add and edit cases.
        FragmentUtils.showDialogFragment(getChildFragmentManager(), dialog, "measurement_unit_add_edit_dialog_fragment");
    }

    private static class UnitAdapter extends ViewHolderAdapter<MeasurementUnit, UnitAdapter.UnitViewHolder> {

        private final UnitPickerListener.UnitCallback editCallback;

        UnitAdapter(Context context, List<MeasurementUnit> units, UnitPickerListener.UnitCallback editCallback) {
            super(context, units);
            this.editCallback = editCallback;
        }

        @Override
        protected UnitViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
            return new UnitViewHolder(inflater.inflate(R.layout.row_measurement_unit, parent, false));
        }

        @Override
        protected void bindViewHolder(int position, UnitViewHolder holder) {
            final MeasurementUnit unit = getItem(position);
            // For example, a long name "Metre" and a short name "m" give "Metre (m)".
            holder.nameText.setText(unit.getLongName() + " (" + unit.getShortName() + ")");
            // GONE rather than INVISIBLE, so non-custom rows keep no space for the button.
            holder.editButton.setVisibility(unit.getType() == TYPE_CUSTOM ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind, so the button always reports the unit bound
            // most recently.
            holder.editButton.setOnClickListener(v -> editCallback.onUnitPicked(unit));
        }

        static class UnitViewHolder extends ViewHolderAdapter.ViewHolder {
            final TextView nameText;
            final View editButton;

            UnitViewHolder(View view) {
                super(view);
                nameText = ViewUtils.findView(view, R.id.measurement_unit_name);
                editButton = ViewUtils.findView(view, R.id.measurement_unit_edit_button);
            }
        }
    }
}
