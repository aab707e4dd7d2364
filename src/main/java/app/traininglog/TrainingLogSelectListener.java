package app.traininglog;

import com.github.talderia.galtavo.model.TrainingLog;

/**
 * Told when a set row's complete box is ticked or cleared.
 */
public interface TrainingLogSelectListener {
    void onCompleteToggled(TrainingLog sender, boolean isChecked);
}
