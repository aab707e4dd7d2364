/*
 * Records which exercise was done for a routine section and workout group on a date, in the
 * LannoZaExercise table. save first deletes any row with the same exercise, section and date and
 * then inserts, so that combination normally keeps a single row. Lookups by exercise and date
 * ignore the section, and hasEntry builds on that lookup.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.Optional;


public class WorkoutGroupExerciseDao extends BaseDao<WorkoutGroupExercise> {

    public WorkoutGroupExerciseDao(Context context) {
        super(context);
    }

    public static void setExerciseId(WorkoutGroupExercise workoutGroupExercise, long id) {
        assignId(workoutGroupExercise, id);
    }

    private static void assignId(WorkoutGroupExercise workoutGroupExercise, long id) {
        workoutGroupExercise.setId(id);
    }

    public static void createTable(SQLiteDatabase db) {
        // All four data columns are NOT NULL, and the mapper below fills each one. The name must
        // match getTableName and the SQL strings in this class.
        db.execSQL("CREATE TABLE LannoZaExercise(_id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_id INTEGER NOT NULL, date TEXT NOT NULL, routine_section_id INTEGER NOT NULL, workout_group_id INTEGER NOT NULL)");
    }

    @Override
    protected String getTableName() {
        return "LannoZaExercise";
    }

    public boolean deleteById(long id) {
        return deleteRowsSafe("_id = " + id);
    }

    /**
     * workoutId is compared with routine_section_id, which is the value save passes in.
     * String.valueOf turns a null date into the text null.
     */
    public boolean deleteByExerciseSectionAndDate(long exerciseId, long workoutId, String date) {
        // Quotes in the date are doubled so the literal cannot be broken out of
        return deleteRowsSafe("exercise_id = " + exerciseId + " AND routine_section_id = " + workoutId + " AND date = '" + String.valueOf(date).replace("'", "''") + "'");
    }

    public boolean hasEntry(long exerciseId, String date) {
        // True when any row exists for the exercise on that date, whatever its section.
        return getByExerciseAndDate(exerciseId, date).isPresent();
    }

    /**
     * exerciseId is passed as a string bind argument. routine_section_id is not part of this
     * match, unlike deleteByExerciseSectionAndDate.
     */
    public Optional<WorkoutGroupExercise> getByExerciseAndDate(long exerciseId, String date) {
        return querySingleOptionalEntity("SELECT * FROM LannoZaExercise WHERE exercise_id = ? AND date = ?", String.valueOf(exerciseId), date);
    }

    /**
     * Runs deleteByExerciseSectionAndDate with the same exercise, section and date before
     * inserting. Its boolean result is not used here.
     */
    public OperationResult<WorkoutGroupExercise> save(WorkoutGroupExercise object) {
        deleteByExerciseSectionAndDate(object.getExerciseId(), object.getRoutineSectionId(), object.getDate());
        return insertWithCallback(object, new WorkoutGroupExerciseIdSetter());
    }

    @Override
    public RowMapper<WorkoutGroupExercise> getValuesMapper() {
        // Built fresh on each call. _id is left out so that AUTOINCREMENT assigns it on insert.
        return new RowMapper<WorkoutGroupExercise>() {
            @Override
            public ContentValues toValues(WorkoutGroupExercise obj) {
                ContentValues values = new ContentValues();
                values.put("exercise_id", obj.getExerciseId());
                values.put("workout_group_id", obj.getWorkoutGroupId());
                values.put("routine_section_id", obj.getRoutineSectionId());
                values.put("date", obj.getDate());
                return values;
            }
        };
    }

    @Override
    protected Class<WorkoutGroupExercise> getEntityClass() {
        return WorkoutGroupExercise.class;
    }
}
