/*
 * Builds a share-graph confirmation dialog whose checkable row shows and toggles the
 * include-graph-details setting in AppSettings. Each toggle writes to AppSettings at once,
 * independent of the dialog buttons. Only the positive button calls the caller's ConfirmCallback,
 * and the negative button has no listener, so it just closes the dialog.
 */
package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableLinearLayoutWithCheckableChildren;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.ViewUtils;

public class CheckableDialogFactory {

    public interface ConfirmCallback {
        void onConfirm();
    }

    public static AlertDialog createCheckableDialog(Context context, final ConfirmCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with a null parent because it is handed to the dialog builder
        // rather than attached here.
        View checkableDialogView = inflater.inflate(R.layout.dialog_checkable, null);
        final CheckableLinearLayoutWithCheckableChildren layout = ViewUtils.findView(checkableDialogView, R.id.container_checkable);
        layout.setChecked(AppSettings.isGraphShareIncludeGraphDetails());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the stored setting rather than the layout, and both are
                // then set to it; for example, a stored true becomes false in the view and in
                // AppSettings.
                boolean isChecked = !AppSettings.isGraphShareIncludeGraphDetails();
                layout.setChecked(isChecked);
                AppSettings.setGraphShareIncludeGraphDetails(isChecked);
            }
        });

        return new AlertDialog.Builder(context)
                .setTitle(R.string.share_graph)
                .setView(checkableDialogView)
                .setPositiveButton(R.string.share_graph_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }
}
