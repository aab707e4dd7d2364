package app.migration;

import android.database.sqlite.SQLiteDatabase;

import app.db.RoutineSectionExerciseDao.PopulateSetsType;

/**
 * Version 16 to 17: routine exercises that already have planned sets are set to populate from
 * them (PREDEFINED_SETS); the others keep NONE.
 */
public final class PopulateSetsMigration {

    private PopulateSetsMigration() {
    }

    public static void migrate(SQLiteDatabase db) {
        db.execSQL("UPDATE RoutineSectionExercise SET populate_sets_type = ?"
                + " WHERE _id IN (SELECT routine_section_exercise_id FROM RoutineSectionExerciseSet)",
                new Object[]{PopulateSetsType.PREDEFINED_SETS.value});
    }
}
