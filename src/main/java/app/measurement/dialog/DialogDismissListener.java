/*
 * Sends a dismiss of the record dialog back to MeasurementRecordDialog as a cancel request, so
 * unsaved edits bring up the discard prompt.
 */
package app.measurement.dialog;

import com.github.talderia.galtavo.util.DialogUtils;

public final class DialogDismissListener implements DialogUtils.DismissListener {

	public final MeasurementRecordDialog owner;

	public DialogDismissListener(MeasurementRecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		MeasurementRecordDialog.dispatchCancel(owner);
	}
}
