package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.LannoZaExercise;
import com.github.talderia.galtavo.util.Optional;


public class LannoZaExerciseDao extends BaseDao<LannoZaExercise> {

    public LannoZaExerciseDao(Context context) {
        super(context);
    }

    public static void setExerciseId(LannoZaExercise lannoZaExercise, long id) {
        assignId(lannoZaExercise, id);
    }

    private static void assignId(LannoZaExercise lannoZaExercise, long id) {
        lannoZaExercise.setId(id);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE LannoZaExercise(_id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_id INTEGER NOT NULL, date TEXT NOT NULL, routine_section_id INTEGER NOT NULL, workout_group_id INTEGER NOT NULL)");
    }

    @Override
    protected String getTableName() {
        return "LannoZaExercise";
    }

    public boolean deleteById(long id) {
        return deleteRowsSafe("_id = " + id);
    }

    public boolean deleteByExerciseSectionAndDate(long exerciseId, long workoutId, String date) {
        // Quotes in the date are doubled so the literal cannot be broken out of
        return deleteRowsSafe("exercise_id = " + exerciseId + " AND routine_section_id = " + workoutId + " AND date = '" + String.valueOf(date).replace("'", "''") + "'");
    }

    public boolean hasEntry(long exerciseId, String date) {
        return getByExerciseAndDate(exerciseId, date).isPresent();
    }

    /**
     * exerciseId is passed as a string bind argument. routine_section_id is not part of this
     * match, unlike deleteByExerciseSectionAndDate.
     */
    public Optional<LannoZaExercise> getByExerciseAndDate(long exerciseId, String date) {
        return querySingleOptionalEntity("SELECT * FROM LannoZaExercise WHERE exercise_id = ? AND date = ?", String.valueOf(exerciseId), date);
    }

    /**
     * Runs deleteByExerciseSectionAndDate with the same exercise, section and date before
     * inserting. Its boolean result is not used here.
     */
    public OperationResult<LannoZaExercise> save(LannoZaExercise object) {
        deleteByExerciseSectionAndDate(object.getExerciseId(), object.getRoutineSectionId(), object.getDate());
        return insertWithCallback(object, new LannoZaExerciseIdSetter());
    }

    /**
     * Builds a new converter on every call. It leaves out _id so the database assigns it on
     * insert.
     */
    @Override
    public RowMapper<LannoZaExercise> getValuesMapper() {
        return new RowMapper<LannoZaExercise>() {
            @Override
            public ContentValues toValues(LannoZaExercise obj) {
                ContentValues values = new ContentValues();
                values.put("exercise_id", obj.getExerciseId());
                values.put("workout_group_id", obj.getLannoZaId());
                values.put("routine_section_id", obj.getRoutineSectionId());
                values.put("date", obj.getDate());
                return values;
            }
        };
    }

    @Override
    protected Class<LannoZaExercise> getEntityClass() {
        return LannoZaExercise.class;
    }
}
