/*
 * Settings dialog with one checkbox bound to a stored workout-log setting and a close button. The
 * checkbox's state is read from AppSettings when the view is built, and each click writes it
 * straight back.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.ViewUtils;

public class SettingsDialog extends DialogFragment {

    /**
     * Writes on every click, with no separate save step, so the change persists even if the dialog
     * is dismissed any other way.
     */
    private View.OnClickListener checkBoxClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppSettings.setMeasurementTrackerShowInWorkoutLog(((CheckBox)v).isChecked());
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public static SettingsDialog newInstance() {
        return new SettingsDialog();
    }

    /**
     * getDialog returns null when the fragment is not shown as a dialog, hence the check before
     * setting the title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.settings);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_settings, container, false);

        CheckBox showMeasurementInLogCheckBox = ViewUtils.findView(fragmentView, R.id.show_latest_tracked_weight_checkbox);
        // Read fresh on each view creation, so after recreation the box shows the stored value,
        // not a stale one.
        showMeasurementInLogCheckBox.setChecked(AppSettings.isMeasurementTrackerShowInWorkoutLog());
        showMeasurementInLogCheckBox.setOnClickListener(checkBoxClickHandler);

        Button closeButton = ViewUtils.findView(fragmentView, R.id.close_button);
        closeButton.setOnClickListener(closeListener);

        return fragmentView;
    }
}
