/*
 * Transaction body that keeps an ExerciseDao, an Exercise and an ExerciseWeightUnitChangeType, and
 * on execute passes them with the open database to the static
 * ExerciseDao.updateExerciseWithChange, returning its result as the changed-table set.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseWeightUnitChangeType;

import java.util.Set;

public final class ExerciseWeightChangeTask implements BaseDao.TransactionBody {
    public final ExerciseDao owner;
    public final Exercise exercise;
    public final ExerciseWeightUnitChangeType changeType;

    public ExerciseWeightChangeTask(ExerciseDao owner, Exercise exercise, ExerciseWeightUnitChangeType changeType) {
        this.owner = owner;
        this.exercise = exercise;
        this.changeType = changeType;
    }

    @Override
    public final Set execute(SQLiteDatabase db) {
        return ExerciseDao.updateExerciseWithChange(this.owner, this.exercise, this.changeType, db);
    }
}
