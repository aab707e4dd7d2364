/*
 * Callback for choosing either an estimated record or a training log entry; each method returns a
 * boolean to its caller.
 */
package feature.personalrecord;

import com.github.talderia.galtavo.model.EstimatedRecord;
import com.github.talderia.galtavo.model.TrainingLog;

public interface RecordSelectionListener {

    boolean onEstimatedRecordSelected(EstimatedRecord record);

    boolean onTrainingLogSelected(TrainingLog record);
}
