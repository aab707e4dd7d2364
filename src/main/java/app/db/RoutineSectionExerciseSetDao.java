/*
 * Reads and rewrites the planned sets of one routine-section exercise. Reads join through
 * RoutineSectionExercise to exercise for names and types, and one query also attaches each set's
 * latest training_log values. saveSets wraps the new list in a SetsReplaceTask, whose execute
 * calls back into the private replaceSets through callReplaceSets. The position-based updates,
 * inserts and deletes therefore run in one transaction.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.RoutineSectionExerciseSet;
import com.github.talderia.galtavo.model.RoutineSectionExerciseSetWithLastValues;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.List;
import java.util.Set;

public class RoutineSectionExerciseSetDao extends BaseDao<RoutineSectionExerciseSet> {
    public RoutineSectionExerciseSetDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "RoutineSectionExerciseSet";
    }

    public List<RoutineSectionExerciseSet> getSetsForSection(long sectionId) {
        // sectionId is compared with routine_section_exercise_id. The inner joins leave out sets
        // whose exercise link has no matching row, and results are ordered by sort_order, then
        // _id.
        return queryEntities("SELECT    rses.*,    e._id AS exercise_id,    e.name AS exercise_name FROM RoutineSectionExerciseSet rses INNER JOIN RoutineSectionExercise rse ON rse._id = rses.routine_section_exercise_id INNER JOIN exercise e ON e._id = rse.exercise_id WHERE rses.routine_section_exercise_id = " + sectionId + " ORDER BY rses.sort_order ASC, rses._id ASC");
    }

    public List<RoutineSectionExerciseSetWithLastValues> getSetsWithLastValues(long sectionId) {
        // Starting from RoutineSectionExercise with left joins means an exercise without sets
        // still yields one row with null set columns. The t2 join looks for a later log of the
        // same set, meaning a later date, or the same date with a higher _id. Keeping only rows
        // with no such t2 leaves each set's latest log in the last_* columns, so of logs on two
        // days the later one is kept. A set that was never logged keeps one row with null last_*
        // values. Here sectionId is compared with rse._id.
        return queryListOf(RoutineSectionExerciseSetWithLastValues.class, "SELECT rses.*, e._id AS exercise_id, e.name AS exercise_name, e.exercise_type_id AS exercise_type_id, t1.metric_weight AS last_metric_weight, t1.reps AS last_reps, t1.distance AS last_distance, t1.duration_seconds AS last_duration_seconds, t1.unit AS last_unit FROM RoutineSectionExercise rse LEFT JOIN RoutineSectionExerciseSet rses  ON rse._id = rses.routine_section_exercise_id LEFT JOIN RoutineSection rs  ON rs._id = rse.routine_section_id LEFT JOIN exercise e  ON e._id = rse.exercise_id LEFT JOIN LannoZaExercise wge  ON wge.routine_section_id = rs._id  AND wge.exercise_id = e._id LEFT JOIN training_log t1  ON t1.routine_section_exercise_set_id = rses._id LEFT JOIN training_log t2  ON t2.routine_section_exercise_set_id = rses._id  AND (t1.date < t2.date OR (t1.date = t2.date AND t1._id < t2._id))WHERE rse._id= " + sectionId + " AND (t2._id IS NULL OR t1._id = t2._id) ORDER BY rse.sort_order ASC, rses._id ASC");
    }

    public boolean saveSets(long sectionId, List<RoutineSectionExerciseSet> sets) {
        return runInTransaction(new SetsReplaceTask(this, sectionId, sets));
    }

    // Updates existing rows in order, inserts extra sets and deletes leftover rows.
    private Set replaceSets(long sectionId, List<RoutineSectionExerciseSet> sets, SQLiteDatabase db) {
        // Existing rows come back in sort_order, then _id order, and are paired with the new list
        // by position.
        List<RoutineSectionExerciseSet> existingSets = getSetsForSection(sectionId);
        RowMapper<RoutineSectionExerciseSet> converter = getValuesMapper();
        for (int i = 0; i < sets.size(); i++) {
            RoutineSectionExerciseSet set = sets.get(i);
            ContentValues values = converter.toValues(set);
            if (i < existingSets.size()) {
                // Example: with existing ids 10, 11 and 12, two new sets update rows 10 and 11 and
                // delete row 12. Four new sets update all three rows and insert one. Existing row
                // ids are reused rather than replaced.
                db.update("RoutineSectionExerciseSet", values, "_id=" + existingSets.get(i).getId(), null);
            } else {
                // insertOrThrow raises SQLException on failure, so the error propagates out of the
                // transaction body instead of becoming a -1 return value.
                db.insertOrThrow("RoutineSectionExerciseSet", null, values);
            }
        }
        if (sets.size() < existingSets.size()) {
            for (int j = sets.size(); j < existingSets.size(); j++) {
                db.delete("RoutineSectionExerciseSet", "_id = " + existingSets.get(j).getId(), null);
            }
        }
        return SetUtils.setOf("RoutineSectionExerciseSet");
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE RoutineSectionExerciseSet(_id INTEGER PRIMARY KEY AUTOINCREMENT, routine_section_exercise_id INTEGER NOT NULL, metric_weight INTEGER NOT NULL, reps INTEGER NOT NULL, sort_order INTEGER NOT NULL DEFAULT 0, distance INTEGER NOT NULL DEFAULT 0, duration_seconds INTEGER NOT NULL DEFAULT 0, unit INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    protected Class<RoutineSectionExerciseSet> getEntityClass() {
        return RoutineSectionExerciseSet.class;
    }

    @Override
    public RowMapper<RoutineSectionExerciseSet> getValuesMapper() {
        return new RowMapper<RoutineSectionExerciseSet>() {
            @Override
            public ContentValues toValues(RoutineSectionExerciseSet data) {
                ContentValues values = new ContentValues();
                // routine_section_exercise_id and sort_order are taken from each set object, not
                // from sectionId or the set's list position, so callers must fill them in before
                // saveSets.
                values.put("routine_section_exercise_id", Long.valueOf(data.getRoutineSectionExerciseId()));
                values.put("metric_weight", Double.valueOf(data.getMetricWeight()));
                values.put("reps", Integer.valueOf(data.getReps()));
                values.put("distance", Double.valueOf(data.getDistance()));
                values.put("duration_seconds", Integer.valueOf(data.getDurationSeconds()));
                values.put("unit", Long.valueOf(data.getUnit()));
                values.put("sort_order", Integer.valueOf(data.getSortOrder()));
                return values;
            }
        };
    }

    /**
     * Static bridge that lets SetsReplaceTask reach replaceSets on the given dao instance.
     */
    public static Set callReplaceSets(RoutineSectionExerciseSetDao dao, long sectionId, List sets, SQLiteDatabase db) {
        return dao.replaceSets(sectionId, sets, db);
    }
}
