/*
 * Consumer that passes each received TrainingLogWithComment, together with the DAO given at
 * construction, to TrainingLogDao.refreshRecordIfWeightReps; other types fail the cast.
 */
package app.db;

import com.github.talderia.galtavo.model.TrainingLogWithComment;
import com.github.talderia.galtavo.util.Optional;

public final class TrainingLogSaveAction implements Optional.Consumer {
    public final TrainingLogDao owner;

    public TrainingLogSaveAction(TrainingLogDao owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        TrainingLogDao.refreshRecordIfWeightReps(this.owner, (TrainingLogWithComment)obj);
    }
}
