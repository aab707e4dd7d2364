/*
 * Shows a backup failure in a dialog. newInstance puts the error type and detail text into the
 * arguments, onCreate reads them back, and onCreateDialog runs the type through createErrorInfo to
 * get a heading, an explanation, a recovery button and the formatted type code, then shows or
 * hides each part of the dialog_error layout. Tapping the message area opens a second dialog with
 * the type code and raw detail. The recovery button either opens the automatic backup screen or
 * composes a report email.
 */
package autobackup.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.backup.BackupResult;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.Preconditions;
import com.github.talderia.galtavo.util.WorkoutTimer;

public class ErrorDialogFragment extends DialogFragment {
    /**
     * Must be non-null by the time onCreateDialog runs, because createErrorInfo switches on it and
     * formatErrorType calls its methods; switching on a null enum throws NullPointerException.
     */
    private BackupResult.Error.ErrorType errorType;
    /**
     * May be null or empty; then the report email leaves out its Error Detail line and the dialog
     * hides the message view.
     */
    private String errorDetail;

    // Texts and optional recovery action shown for one error type.
    private static class ErrorInfo {
        /**
         * Receives the HTML-rendered explanation from createErrorInfo and is shown in the
         * error_details view.
         */
        private final CharSequence detail;
        private final CharSequence heading;
        /**
         * Receives the caller's raw error detail; it fills error_message and is the body of the
         * details dialog.
         */
        private final CharSequence message;
        /**
         * Receives the bracketed code and enum name from formatErrorType; it fills error_type and
         * is the details dialog's title.
         */
        private final CharSequence title;
        /**
         * A null action hides the button row, but each branch of createErrorInfo supplies one.
         */
        private final ErrorAction action;

        /**
         * The argument order differs from the field order: createErrorInfo passes the HTML
         * explanation as detail and the raw error text as message.
         */
        public ErrorInfo(CharSequence heading, CharSequence detail, ErrorAction action, CharSequence title, CharSequence message) {
            this.heading = heading;
            this.detail = detail;
            this.action = action;
            this.title = title;
            this.message = message;
        }

        /**
         * onCreateDialog puts both the label and the handler on error_action_button.
         */
        private static class ErrorAction {
            private final View.OnClickListener listener;
            private final CharSequence text;

            public ErrorAction(CharSequence text, View.OnClickListener listener) {
                this.text = text;
                this.listener = listener;
            }
        }
    }

    /**
     * Groups the error types into four families, each with its own heading, explanation and
     * recovery action; any unlisted type gets a generic heading, the file-error explanation and a
     * report action. The type code text and the raw detail are the same in every branch.
     */
    private ErrorInfo createErrorInfo() {
        Spanned message;
        String heading;
        ErrorInfo.ErrorAction action;
        String errorTypeText = formatErrorType();
        String detail = this.errorDetail;
        switch (this.errorType) {
            // For connectivity and service failures the recovery is the settings action.
            case DEVICE_OFFLINE:
            case GOOGLE_DRIVE_SERVICE_ERROR:
            case GOOGLE_PLAY_SERVICES_NOT_AVAILABLE:
                heading = getString(R.string.backup_error_device_offline_title);
                message = Html.fromHtml(getString(R.string.backup_error_device_offline_message));
                action = createSettingsAction();
                break;
            case BACKUP_FILE_STORAGE_NOT_AVAILABLE:
            case BACKUP_FILE_NOT_FOUND:
            case BACKUP_FILE_PREPARE_ERROR:
            case BACKUP_FILE_COPY_ERROR:
            case BACKUP_FILE_UNKNOWN_ERROR:
            case BACKUP_FILE_ERROR:
                heading = getString(R.string.backup_error_file_error_title);
                message = Html.fromHtml(getString(R.string.backup_error_file_error_message));
                action = createSendReportAction();
                break;
            case GOOGLE_SIGN_IN_REQUIRED:
            case GOOGLE_REAUTHENTICATION_REQUIRED:
                heading = getString(R.string.backup_error_google_sign_in_title);
                message = Html.fromHtml(getString(R.string.backup_error_google_sign_in_message));
                action = createSignInAction();
                break;
            case GOOGLE_DRIVE_GET_BACKUPS_ERROR:
            case GOOGLE_DRIVE_TRIM_BACKUPS_ERROR:
            case GOOGLE_DRIVE_UPLOAD_FILE_ERROR:
                heading = getString(R.string.backup_error_google_drive_error_title);
                // Drive operation failures reuse the offline explanation and the settings action;
                // only the heading differs from the offline case.
                message = Html.fromHtml(getString(R.string.backup_error_device_offline_message));
                action = createSettingsAction();
                break;
            default:
                heading = getString(R.string.backup_error_default_title);
                message = Html.fromHtml(getString(R.string.backup_error_file_error_message));
                action = createSendReportAction();
                break;
        }
        return new ErrorInfo(heading, message, action, errorTypeText, detail);
    }

    /**
     * The settings and sign-in actions differ only in their label, since both call
     * openRecoveryIntent.
     */
    private ErrorInfo.ErrorAction createSettingsAction() {
        return new ErrorInfo.ErrorAction(getString(R.string.backup_recovery_open_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorDialogFragment.this.openRecoveryIntent();
            }
        });
    }

    private ErrorInfo.ErrorAction createSignInAction() {
        return new ErrorInfo.ErrorAction(getString(R.string.backup_recovery_sign_in), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorDialogFragment.this.openRecoveryIntent();
            }
        });
    }

    /**
     * The report action is used for file errors and for any type not listed in the switch.
     */
    private ErrorInfo.ErrorAction createSendReportAction() {
        return new ErrorInfo.ErrorAction(getString(R.string.backup_error_send_report), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorDialogFragment.this.sendErrorReport();
            }
        });
    }

    private View.OnClickListener createDetailsClickListener(final ErrorInfo errorInfo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorDialogFragment.this.showErrorDetails(errorInfo);
            }
        };
    }

    private String formatErrorType() {
        // Example: a type whose getCode() returns 12 and whose name is BACKUP_FILE_ERROR gives
        // "[12] BACKUP_FILE_ERROR".
        return String.format("[%1$s] %2$s", Integer.valueOf(this.errorType.getCode()), this.errorType.name());
    }

    /**
     * Type and detail go into the arguments bundle so they are restored when the fragment is
     * recreated. onCreate reads them back under the same keys.
     */
    public static ErrorDialogFragment newInstance(BackupResult.Error.ErrorType errorType, String str) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("error_type", errorType);
        bundle.putString("error_detail", str);
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        errorDialogFragment.setArguments(bundle);
        return errorDialogFragment;
    }

    private void openRecoveryIntent() {
        // Opens the intent from IntentFactory.createAutomaticBackupIntent; the settings and
        // sign-in buttons both land here.
        startActivity(IntentFactory.createAutomaticBackupIntent(getContext(), true));
    }

    private void sendErrorReport() {
        // requireContext throws IllegalStateException if the fragment is no longer attached, so
        // this relies on being reached from a click while the dialog is showing.
        String subject = getString(R.string.automatic_backup_email_subject, WorkoutTimer.getAppInfo(requireContext()));
        String title = getString(R.string.backup_error_send_report_title);
        // Example body: "Error Type: [12] BACKUP_FILE_ERROR", then a newline and "Error Detail: "
        // plus the text, but only when the detail is non-empty.
        StringBuilder sb = new StringBuilder();
        sb.append("Error Type: ");
        sb.append(formatErrorType());
        if (!TextUtils.isEmpty(this.errorDetail)) {
            sb.append("\n");
            sb.append("Error Detail: ");
            sb.append(this.errorDetail);
        }
        String body = sb.toString();
        WorkoutTimer.sendEmail(requireContext(), title, subject, body, null);
    }

    private void showErrorDetails(ErrorInfo errorInfo) {
        // The OK button has no listener, so it only closes this secondary dialog and the error
        // dialog beneath stays open.
        new AlertDialog.Builder(getContext()).setTitle(errorInfo.title).setMessage(errorInfo.message).setPositiveButton(R.string.ok, null).create().show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are required. A fragment created without newInstance is rejected here, before
        // any field is read.
        Bundle args = Preconditions.checkNotNull(getArguments(), "args");
        this.errorType = BundleUtils.getSerializableOrNull(args, "error_type");
        this.errorDetail = args.getString("error_detail");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The info is rebuilt each time the dialog is created, so it always reflects the fields
        // restored in onCreate.
        ErrorInfo errorInfo = createErrorInfo();
        // Inflated without a parent because the AlertDialog hosts the view through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_error, null);
        TextView headingView = (TextView) view.findViewById(R.id.error_heading);
        TextView detailView = (TextView) view.findViewById(R.id.error_details);
        TextView typeView = (TextView) view.findViewById(R.id.error_type);
        TextView messageView = (TextView) view.findViewById(R.id.error_message);
        View messageContainer = view.findViewById(R.id.error_message_container);
        View actionContainer = view.findViewById(R.id.error_action);
        Button button = (Button) view.findViewById(R.id.error_action_button);
        // error_type gets the code text, and the HTML explanation goes to error_details below,
        // while the raw detail goes to error_message.
        headingView.setText(errorInfo.heading);
        typeView.setText(errorInfo.title);
        // The summary row is hidden when its text is null or empty.
        if (!TextUtils.isEmpty(errorInfo.detail)) {
            detailView.setText(errorInfo.detail);
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
        if (errorInfo.action != null) {
            button.setText(errorInfo.action.text);
            button.setOnClickListener(errorInfo.action.listener);
            actionContainer.setVisibility(View.VISIBLE);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
        // Only a non-empty raw detail makes the message area tappable. Without one, the message
        // view is hidden and its container gets no listener, so the details dialog cannot be
        // opened.
        if (!TextUtils.isEmpty(errorInfo.message)) {
            messageView.setText(errorInfo.message);
            messageView.setVisibility(View.VISIBLE);
            messageContainer.setOnClickListener(createDetailsClickListener(errorInfo));
        } else {
            messageView.setVisibility(View.GONE);
        }
        // This OK button only dismisses the dialog. The recovery button is a plain view inside the
        // layout, so pressing it does not close this dialog.
        return new AlertDialog.Builder(getContext()).setTitle(R.string.error).setView(view).setPositiveButton(R.string.ok, null).create();
    }
}
