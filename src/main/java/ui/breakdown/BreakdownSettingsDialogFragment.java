/*
 * Settings dialog with two spinners, one for the breakdown type and one for the time range, each
 * preselected from the ids stored in AppSettings. Save writes both selected ids back, and Reset
 * writes the fixed ids 0 and 1. Both then post an AnalysisBreakdownSettingsUpdatedEvent through
 * InstanceHolder, show a toast and dismiss, while Cancel only dismisses. The button listeners are
 * field initializers, so they exist before onCreateView attaches them.
 */
package ui.breakdown;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import app.ui.adapter.TextSpinnerAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;
import com.github.talderia.galtavo.model.BreakdownSpinnerItem;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.event.AnalysisBreakdownSettingsUpdatedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for selecting the breakdown type and time range of the analysis breakdown.
 *
 */
public class BreakdownSettingsDialogFragment extends DialogFragment {
	
	/**
	 * Both spinners are assigned in onCreateView, and the populate and save methods that read them
	 * must run only after that.
	 */
	private Spinner breakdownSpinner;
	private Spinner rangeSpinner;

	public static BreakdownSettingsDialogFragment newInstance() {
		return new BreakdownSettingsDialogFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_analysis_breakdown_settings, container, false);

		breakdownSpinner = ViewUtils.findView(view, R.id.select_breakdown_type);
		rangeSpinner = ViewUtils.findView(view, R.id.select_range);

		// Population runs after both spinners are looked up, since each populate method sets an
		// adapter and a selection on its spinner.
		populateBreakdownSpinner();
		populateRangeSpinner();

		view.findViewById(R.id.button_cancel).setOnClickListener(cancelClickListener);
		view.findViewById(R.id.button_reset).setOnClickListener(resetClickListener);
		view.findViewById(R.id.button_save).setOnClickListener(saveClickListener);

		return view;
	}

	private List<SimpleSpinnerItem> createRangeItems() {
		// Compile a list of ranges
		List<SimpleSpinnerItem> rangeItems = new ArrayList<SimpleSpinnerItem>();
		// Ids 0 to 4 are the values stored as the analysis time period. The reset value 1
		// therefore selects the thirty-day entry.
		rangeItems.add(new SimpleSpinnerItem(0, getString(R.string.breakdown_range_seven_days)));
		rangeItems.add(new SimpleSpinnerItem(1, getString(R.string.breakdown_range_thirty_days)));
		rangeItems.add(new SimpleSpinnerItem(2, getString(R.string.breakdown_range_three_months)));
		rangeItems.add(new SimpleSpinnerItem(3, getString(R.string.breakdown_range_six_months)));
		rangeItems.add(new SimpleSpinnerItem(4, getString(R.string.breakdown_range_one_year)));

		return rangeItems;
	}

	private void populateBreakdownSpinner() {
		final List<BreakdownSpinnerItem> breakdownItems = BreakdownController.createBreakdownItems(getActivity());
		BreakdownSpinnerAdapter breakdownAdapter = new BreakdownSpinnerAdapter(getActivity(), breakdownItems);
		breakdownSpinner.setAdapter(breakdownAdapter);

		// Select breakdown spinner item based on saved breakdown type
		int breakdownTypeIndex = CollectionUtils.indexOfMatch(breakdownItems, new CollectionUtils.Matcher<BreakdownSpinnerItem>() {
			@Override
			public boolean matches(BreakdownSpinnerItem element) {
				// AppSettings is read again for each element, with -1 as the argument.
				// indexOfMatch gives the position of the first element whose id equals the stored
				// type.
				return element.getId() == AppSettings.getAnalysisBreakdownType(-1);
			}
		});
		// A negative index means no item carries the stored id, so setSelection is skipped and the
		// spinner keeps its initial item.
		if (breakdownTypeIndex > -1) {
			breakdownSpinner.setSelection(breakdownTypeIndex);
		}
	}

	private void populateRangeSpinner() {
		final List<SimpleSpinnerItem> rangeItems = createRangeItems();
		TextSpinnerAdapter<SimpleSpinnerItem> rangeAdapter = createRangeAdapter(rangeItems);
		rangeSpinner.setAdapter(rangeAdapter);

		// Select range spinner item based on saved time period
		int rangeTypeIndex = CollectionUtils.indexOfMatch(rangeItems, new CollectionUtils.Matcher<SimpleSpinnerItem>() {
			@Override
			public boolean matches(SimpleSpinnerItem element) {
				return element.getId() == AppSettings.getAnalysisTimePeriod(-1);
			}
		});
		// Same lookup as for the breakdown type. For example, a stored period of 2 matches the
		// three-month item at index 2 and selects it.
		if (rangeTypeIndex > -1) {
			rangeSpinner.setSelection(rangeTypeIndex);
		}	
	}

	/**
	 * Reset stores type 0 and period 1 without reading the spinners, so whatever the user selected
	 * in this dialog is discarded.
	 */
	private void resetSettings() {
		AppSettings.setAnalysisBreakdownType(0);
		AppSettings.setAnalysisTimePeriod(1);

		// Emit event
		InstanceHolder.getInstance().post(new AnalysisBreakdownSettingsUpdatedEvent());

		ToastUtils.showToast(getActivity(), R.string.toast_breakdown_settings_reset);
		dismiss();
	}

	private void saveSettings() {
		// getSelectedItem returns null for an empty spinner. In that case nothing is saved, no
		// event is sent and dismiss() is not called.
		final BreakdownSpinnerItem breakdownItem = (BreakdownSpinnerItem) breakdownSpinner.getSelectedItem();
		SimpleSpinnerItem rangeItem = (SimpleSpinnerItem) rangeSpinner.getSelectedItem();
		if (breakdownItem == null || rangeItem == null) {
			return;
		}
		
		// Save settings
		AppSettings.setAnalysisBreakdownType(breakdownItem.getId());
		AppSettings.setAnalysisTimePeriod(rangeItem.getId());

		// Emit event
		InstanceHolder.getInstance().post(new AnalysisBreakdownSettingsUpdatedEvent());

		ToastUtils.showToast(getActivity(), R.string.toast_breakdown_settings_updated);
		dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		// The title is set only when getDialog() returns a dialog.
		if (dialog != null) {
			dialog.setTitle(R.string.analysis_breakdown_list_settings_title);
		}
	}

	/**
	 * Builds a TextSpinnerAdapter with a 14f text size. Because the method is protected, a
	 * subclass can override it to supply a different range adapter.
	 */
	protected <T> TextSpinnerAdapter<T> createRangeAdapter(List<T> items) {
		TextSpinnerAdapter<T> adapter = new TextSpinnerAdapter<T>(getActivity(), items);
		adapter.setTextSize(14f);
		return adapter;
	}

	/**
	 * Cancel calls dismiss() without writing any setting or sending an event.
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Reset and Save dismiss the dialog only from inside resetSettings and saveSettings, not in
	 * these listeners.
	 */
	private View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resetSettings();
		}
	};

	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			saveSettings();
		}
	};
}
