/*
 * Stores barbell weights per weight unit and exercise, and reads them back joined with exercise
 * names. Each of the two units gets a default row with exercise_id 0, written by createTable and
 * again by resetToDefault, and getOrDefault falls back to that row when an exercise has none of
 * its own. Multi-statement writes run as TransactionBody objects such as BarbellReplaceTask, so
 * the delete and the insert commit together. Inserts report the generated id back through
 * BarbellIdSetter.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.query.ContentValuesBuilder;

import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class BarbellDao extends BaseDao<Barbell> {
    /**
     * Maps only weight, unit and exercise_id. Because _id is left out, inserts get an
     * autoincremented id and updates never change it. The instance DAO and the static setup and
     * replace code share this mapper.
     */
    public static RowMapper<Barbell> valuesMapper = new RowMapper<Barbell>() {
        @Override
        public ContentValues toValues(Barbell data) {
            ContentValues values = new ContentValues();
            values.put("weight", Double.valueOf(data.getWeight()));
            values.put("unit", Integer.valueOf(data.getUnit()));
            values.put("exercise_id", Long.valueOf(data.getExerciseId()));
            return values;
        }
    };

    public BarbellDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "Barbell";
    }

    public boolean deleteById(long id) {
        return deleteRowsSafe("_id=" + id);
    }

    public Barbell getById(long id) {
        // The inner join drops any barbell whose exercise_id matches no exercise row, and this
        // includes the exercise_id 0 defaults unless such an exercise exists.
        return querySingleEntity("SELECT b.*, e.name AS exercise_name FROM Barbell b INNER JOIN exercise e ON e._id = b.exercise_id WHERE b._id = " + id + " ");
    }

    public List<Barbell> getAll() {
        // Sorted by exercise name, with the same inner join leaving out rows that have no matching
        // exercise.
        return queryEntities("SELECT b.*, e.name AS exercise_name FROM Barbell b INNER JOIN exercise e ON e._id = b.exercise_id ORDER BY e.name ASC");
    }

    public Barbell getDefault(WeightUnit weightUnit) {
        // Unwraps the unit's exercise_id 0 row directly, so it relies on that row existing, as
        // createTable and resetToDefault leave it.
        return queryForUnit(weightUnit, 0L).get();
    }

    public Optional<Barbell> queryForUnit(WeightUnit weightUnit, long exerciseId) {
        // LIMIT 1 picks a single row when several share the unit and exercise id.
        String sql = "SELECT b.* FROM Barbell b WHERE b.unit = " + PlateDao.unitIdOf(weightUnit) + " AND b.exercise_id = " + exerciseId + " LIMIT 1";
        return querySingleOptionalEntity(sql);
    }

    public Barbell getOrDefault(WeightUnit weightUnit, long exerciseId) {
        Optional<Barbell> optional = queryForUnit(weightUnit, exerciseId);
        // Example: with no Lbs row for exercise 5, this returns the Lbs row that has exercise_id
        // 0.
        return optional.isPresent() ? optional.get() : getDefault(weightUnit);
    }

    public OperationResult<Barbell> insert(Barbell data) {
        return insertWithCallback(data, new BarbellIdSetter());
    }

    public boolean resetToDefault(final WeightUnit weightUnit) {
        // The barbell is built before the transaction starts, so an unsupported unit throws before
        // anything is deleted.
        final Barbell barbell = getDefaultBarbell(weightUnit);
        return runInTransaction(new BarbellReplaceTask(weightUnit, barbell));
    }

    public OperationResult<Barbell> updateBarbell(Barbell data) {
        String whereClause = "_id=" + data.getId();
        return updateEntityResult(data, whereClause);
    }

    public boolean updateWeight(long id, double weight) {
        return updateRowsSafe(new ContentValuesBuilder().putDouble("weight", weight).getValues(), "_id=" + id);
    }

    public static Set callReplaceForUnit(WeightUnit weightUnit, Barbell defaultBarbell, SQLiteDatabase db) {
        return replaceForUnit(weightUnit, defaultBarbell, db);
    }

    private static Set replaceForUnit(WeightUnit weightUnit, Barbell defaultBarbell, SQLiteDatabase db) {
        // Deletes every row of the unit, per-exercise rows included, so after a reset only the new
        // default remains for that unit.
        db.delete("Barbell", "unit=" + PlateDao.unitIdOf(weightUnit), null);
        db.insert("Barbell", null, valuesMapper.toValues(defaultBarbell));
        return SetUtils.setOf("Barbell");
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Barbell (_id INTEGER PRIMARY KEY AUTOINCREMENT, weight REAL NOT NULL, unit INTEGER NOT NULL DEFAULT 0, exercise_id INTEGER NOT NULL DEFAULT 0)");
        // Seeds the kilogram and pound defaults right after the table is created, so getDefault
        // finds a row from the first run.
        insertDefaults(db);
    }

    private Barbell getDefaultBarbell(WeightUnit weightUnit) {
        switch (weightUnit) {
            case Kg:
                return createDefaultKgBarbell();
            case Lbs:
                return createDefaultLbsBarbell();
            default:
                // Only Kg and Lbs have defaults, and any other unit is rejected here.
                throw new IllegalStateException("Unexpected weightUnit: " + weightUnit);
        }
    }

    private static void insertDefaults(SQLiteDatabase db) {
        List<Barbell> defaultBarbells = Arrays.asList(createDefaultKgBarbell(), createDefaultLbsBarbell());
        try {
            // Both inserts commit together. If one throws, endTransaction in finally rolls back,
            // because the transaction was never marked successful.
            db.beginTransaction();
            for (Barbell barbell : defaultBarbells) {
                db.insert("Barbell", null, valuesMapper.toValues(barbell));
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    public static Barbell createDefaultKgBarbell() {
        // First install and resetToDefault both build the defaults here, so the two always write
        // the same values.
        return new Barbell(20.0d, 0, 0L);
    }

    public static Barbell createDefaultLbsBarbell() {
        return new Barbell(45.0d, 1, 0L);
    }

    @Override
    protected Class<Barbell> getEntityClass() {
        return Barbell.class;
    }

    @Override
    public RowMapper<Barbell> getValuesMapper() {
        return valuesMapper;
    }

    public static void setBarbellId(Barbell data, long insertId) {
        applyId(data, insertId);
    }

    private static void applyId(Barbell data, long insertId) {
        data.setId(insertId);
    }
}
