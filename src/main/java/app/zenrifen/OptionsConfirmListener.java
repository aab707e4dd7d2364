/*
 * Carries the state from showCopyOptionsDialog to the moment Copy is pressed in the options
 * dialog. That state is the four show flags, the four checkboxes and the checked logs. The list
 * reference captured at dialog creation is the one copied, not a fresh read of the checked rows.
 */
package app.zenrifen;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.github.talderia.galtavo.model.TrainingLog;

import java.util.List;

public final class OptionsConfirmListener implements DialogInterface.OnClickListener {
    public final CopyWorkoutDialogFragment owner;
    public final boolean showOption1;
    public final CheckBox option1Box;
    public final boolean showOption2;
    public final CheckBox option2Box;
    public final boolean showOption3;
    public final CheckBox option3Box;
    public final boolean showOption4;
    public final CheckBox option4Box;
    public final List<TrainingLog> logs;

    public OptionsConfirmListener(
            CopyWorkoutDialogFragment owner,
            boolean showOption1,
            CheckBox option1Box,
            boolean showOption2,
            CheckBox option2Box,
            boolean showOption3,
            CheckBox option3Box,
            boolean showOption4,
            CheckBox option4Box,
            List<TrainingLog> logs) {
        this.owner = owner;
        this.showOption1 = showOption1;
        this.option1Box = option1Box;
        this.showOption2 = showOption2;
        this.option2Box = option2Box;
        this.showOption3 = showOption3;
        this.option3Box = option3Box;
        this.showOption4 = showOption4;
        this.option4Box = option4Box;
        this.logs = logs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hands over every captured value plus the dialog arguments. onConfirm combines each show
        // flag with its checkbox's state at click time.
        CopyWorkoutDialogFragment.handleConfirm(owner, showOption1, option1Box, showOption2, option2Box, showOption3, option3Box, showOption4, option4Box, logs, dialog, which);
    }
}
