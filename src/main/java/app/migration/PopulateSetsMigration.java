package app.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Version 16 to 17: routine exercises that already have planned sets are set to populate from
 * them (populate_sets_type 1, predefined sets); the others keep 0 (none).
 */
public final class PopulateSetsMigration {

    private PopulateSetsMigration() {
    }

    public static void migrate(SQLiteDatabase db) {
        db.execSQL("UPDATE RoutineSectionExercise SET populate_sets_type = 1"
                + " WHERE _id IN (SELECT routine_section_exercise_id FROM RoutineSectionExerciseSet)");
    }
}
