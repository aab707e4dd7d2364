package app.migration;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.ExerciseType;

/**
 * Version 15 to 16: distance-and-time sets used to keep the distance in metric_weight and the
 * time in seconds in reps. Both move to the new distance and duration_seconds columns of the logs,
 * goals and planned routine sets, and the old columns are cleared.
 */
public final class DistanceMigration {

    private DistanceMigration() {
    }

    public static void migrate(SQLiteDatabase db) {
        String[] args = {String.valueOf(ExerciseType.DISTANCE_AND_TIME.getId())};
        db.execSQL("UPDATE training_log SET distance = metric_weight, duration_seconds = reps,"
                + " metric_weight = 0, reps = 0"
                + " WHERE exercise_id IN (SELECT _id FROM exercise WHERE exercise_type_id = ?)", args);
        db.execSQL("UPDATE Goal SET distance = metric_weight, duration_seconds = reps,"
                + " metric_weight = 0, reps = 0"
                + " WHERE exercise_id IN (SELECT _id FROM exercise WHERE exercise_type_id = ?)", args);
        db.execSQL("UPDATE RoutineSectionExerciseSet SET distance = metric_weight,"
                + " duration_seconds = reps, metric_weight = 0, reps = 0"
                + " WHERE routine_section_exercise_id IN (SELECT rse._id"
                + " FROM RoutineSectionExercise rse JOIN exercise e ON e._id = rse.exercise_id"
                + " WHERE e.exercise_type_id = ?)", args);
    }
}
