/*
 * Links exercises to routine sections in RoutineSectionExercise, with a per-section sort_order and
 * a populate_sets_type code that PopulateSetsType maps. Reads share one joined query adding the
 * section name, exercise details, any workout group holding the exercise in the same section, and
 * a count of its stored sets; callers supply only the WHERE and ORDER BY parts. Single-row changes
 * use the BaseDao helpers, while batch inserts, reordering and deletes run inside
 * runInTransaction.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.mapping.RowMapper;
import app.query.ContentValuesBuilder;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.List;
import java.util.Set;

public class RoutineSectionExerciseDao extends BaseDao<RoutineSectionExercise> {

    public static String CREATE_SQL = "CREATE TABLE RoutineSectionExercise(_id INTEGER PRIMARY KEY AUTOINCREMENT, routine_section_id INTEGER NOT NULL, exercise_id INTEGER NOT NULL, sort_order INTEGER NOT NULL DEFAULT 0, populate_sets_type INTEGER NOT NULL DEFAULT 0)";

    /**
     * Stored as its int value in populate_sets_type; the column default 0 equals NONE.
     */
    public enum PopulateSetsType {

        NONE(0),
        PREDEFINED_SETS(1),
        COPY_PREVIOUS_WORKOUT(2);

        public final int value;

        PopulateSetsType(int value) {
            this.value = value;
        }

        public static boolean matchesValue(int v, PopulateSetsType type) {
            return valueEquals(v, type);
        }

        private static boolean valueEquals(int v, PopulateSetsType type) {
            return type.value == v;
        }

        /**
         * Searches all constants for the one whose value equals value, e.g. 1 finds
         * PREDEFINED_SETS.
         */
        public static PopulateSetsType fromValue(int value) {
            return CollectionUtils.findFirst(CollectionUtils.listOf(PopulateSetsType.values()), new PopulateSetsTypeMatcher(value));
        }
    }

    public RoutineSectionExerciseDao(Context context) {
        super(context);
    }

    // Static entry points used by the insert callback and transaction task classes.
    public static void assignExerciseId(RoutineSectionExercise exercise, long id) {
        applyExerciseId(exercise, id);
    }

    public static Set deleteExerciseCascade(long id, SQLiteDatabase database) {
        return deleteExerciseWithSets(id, database);
    }

    public static Set insertExercises(RoutineSectionExerciseDao dao, List list, SQLiteDatabase database) {
        return dao.writeExercises(list, database);
    }

    public static Set applySortOrders(List list, SQLiteDatabase database) {
        return writeSortOrders(list, database);
    }

    /**
     * MAX over this section's exercises, read as the first column by queryInt.
     */
    private int maxSortOrder(long routineSectionId) {
        String query = "SELECT MAX(sort_order) AS max_sort_order FROM RoutineSectionExercise WHERE routine_section_id=" + routineSectionId;
        return queryInt(query);
    }

    /**
     * Set rows go first because they point at the exercise by id; both table names are returned so
     * listeners of each are notified.
     */
    private static Set deleteExerciseWithSets(long id, SQLiteDatabase database) {
        AppLog.logDebug("routine section exercise sets deleted: "
                + database.delete("RoutineSectionExerciseSet", "routine_section_exercise_id = " + id, null));
        AppLog.logDebug("routine section exercises deleted: "
                + database.delete("RoutineSectionExercise", "_id = " + id, null));
        return SetUtils.asSet(new String[]{"RoutineSectionExerciseSet",
                "RoutineSectionExercise"});
    }

    private static void applyExerciseId(RoutineSectionExercise exercise, long id) {
        exercise.setId(id);
    }

    /**
     * Inserts each item with insertOrThrow, so one failure throws and the enclosing transaction
     * rolls back every insert; generated ids are not copied back to the items.
     */
    private Set writeExercises(List list, SQLiteDatabase database) {
        RowMapper<RoutineSectionExercise> mapper = getValuesMapper();
        for (RoutineSectionExercise exercise : (List<RoutineSectionExercise>) list) {
            database.insertOrThrow("RoutineSectionExercise", null, mapper.toValues(exercise));
        }
        return SetUtils.asSet(new String[]{"RoutineSectionExercise"});
    }

    /**
     * Writes each exercise's own getSortOrder, matched by _id, so callers must set the new values
     * first.
     */
    private static Set writeSortOrders(List list, SQLiteDatabase database) {
        for (RoutineSectionExercise exercise : (List<RoutineSectionExercise>) list) {
            database.update("RoutineSectionExercise",
                    new ContentValuesBuilder().putInteger("sort_order", exercise.getSortOrder()).getValues(),
                    "_id=" + exercise.getId(), null);
        }
        return SetUtils.asSet(new String[]{"RoutineSectionExercise"});
    }

    /**
     * True when the joined query finds a row for this section and exercise pair.
     */
    public boolean existsInSectionWithExercise(long routineSectionId, long exerciseId) {
        return findBySectionAndExercise(routineSectionId, exerciseId).isPresent();
    }

    /**
     * Goes through the joined query, so the result also carries names, group and set_count.
     */
    public RoutineSectionExercise getById(long id) {
        return CollectionUtils.first(queryDetailed("rse._id = " + id, null));
    }

    public Optional<RoutineSectionExercise> findBySectionAndExercise(long routineSectionId, long exerciseId) {
        String where = "rse.routine_section_id = "
                + routineSectionId
                + " AND rse.exercise_id = "
                + exerciseId;

        RoutineSectionExercise exercise = CollectionUtils.firstOrNull(queryDetailed(where, null));
        return Optional.ofNullable(exercise);
    }

    public int nextSortOrder(long routineSectionId) {
        return maxSortOrder(routineSectionId) + 1;
    }

    public List<RoutineSectionExercise> getBySection(long routineSectionId) {
        String where = "rse.routine_section_id=" + routineSectionId;
        String orderBy = "rse.sort_order asc, rse._id asc";
        return queryDetailed(where, orderBy);
    }

    /**
     * Filters on the joined section's routine_id and orders by section position, then exercise
     * position within each section.
     */
    public List<RoutineSectionExercise> getByRoutine(long routineId) {
        String hierarchy = "rs.routine_id = " + routineId;

        String orderBy = "rs.sort_order asc, rs._id asc, rse.sort_order asc, rse._id asc";
        return queryDetailed(hierarchy, orderBy);
    }

    /**
     * where must be non-empty because it follows WHERE directly; orderBy may be null or empty to
     * leave the order open. The INNER JOIN drops links whose exercise row is missing, while the
     * LEFT JOINs leave section and group columns null when absent.
     */
    private List<RoutineSectionExercise> queryDetailed(String where, String orderBy) {
        String query = "SELECT     rse.* ,    rs.name AS routine_section_name,     e.name AS exercise_name,     e.exercise_type_id,     e.weight_unit_id,     wg._id AS workout_group_id,     wg.name AS workout_group_name,     wg.colour AS workout_group_colour,     wge._id AS workout_group_exercise_id,     (       SELECT COUNT(*)         FROM RoutineSectionExerciseSet rsst         WHERE rsst.routine_section_exercise_id         = rse._id     ) AS set_count FROM RoutineSectionExercise rse INNER JOIN exercise e     ON rse.exercise_id= e._id LEFT JOIN RoutineSection rs    ON rse.routine_section_id= rs._id LEFT JOIN LannoZaExercise wge     ON wge.exercise_id= e._id     AND wge.routine_section_id= rse.routine_section_id LEFT JOIN LannoZa wg     ON wg._id = wge.workout_group_id WHERE "
                + where
                + " ";
        if (!TextUtils.isEmpty(orderBy)) {
            query += "ORDER BY " + orderBy;
        }
        return queryEntities(query);
    }

    public OperationResult<RoutineSectionExercise> insert(RoutineSectionExercise item) {
        return insertWithCallback(item, new RoutineSectionExerciseIdSetter());
    }

    /**
     * Any exception inside ExerciseOrderTask rolls back every write and yields false.
     */
    public boolean updateSortOrders(List<RoutineSectionExercise> exercises) {
        return runInTransaction(new ExerciseOrderTask(exercises));
    }

    /**
     * Writes only type.value; false means no row has that id or the update failed.
     */
    public boolean setPopulateSetsType(long id, PopulateSetsType type) {
        ContentValues values =
                new ContentValuesBuilder()
                        .putInteger("populate_sets_type", type.value)
                        .getValues();

        String where = "_id=" + id;

        return updateRowsSafe(values, where);
    }

    /**
     * Takes the target position first, so the exercise goes after the section's current last one:
     * a maximum of 4 gives 5. Sort orders left in the old section are not renumbered.
     */
    public boolean moveToSection(long exerciseId, long newSectionId) {
        int sort = nextSortOrder(newSectionId);
        ContentValues values =
                new ContentValuesBuilder()
                        .putLong("routine_section_id", newSectionId)
                        .putInteger("sort_order", sort)
                        .getValues();

        String where = "_id=" + exerciseId;

        return updateRowsSafe(values, where);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    protected String getTableName() {
        return "RoutineSectionExercise";
    }

    /**
     * _id is omitted as in RoutineSectionDao; populate_sets_type comes from the entity's stored
     * int value.
     */
    @Override
    public RowMapper<RoutineSectionExercise> getValuesMapper() {
        return new RowMapper<RoutineSectionExercise>() {
            @Override
            public ContentValues toValues(RoutineSectionExercise source) {
                ContentValues values = new ContentValues();
                values.put(
                        "routine_section_id",
                        source.getRoutineSectionId());
                values.put(
                        "exercise_id",
                        source.getExerciseId());
                values.put(
                        "sort_order",
                        source.getSortOrder());
                values.put(
                        "populate_sets_type",
                        source.getPopulateSetsTypeValue());
                return values;
            }
        };
    }

    @Override
    protected Class<RoutineSectionExercise> getEntityClass() {
        return RoutineSectionExercise.class;
    }

    /**
     * Runs ExerciseSaveTask with this DAO inside runInTransaction; an exception rolls back
     * everything it wrote and yields false.
     */
    public boolean insertAllExercises(List<RoutineSectionExercise> exercises) {
        return runInTransaction(new ExerciseSaveTask(this, exercises));
    }

    /**
     * The delete runs in a transaction, so a failure rolls back the set deletions too.
     */
    public boolean deleteById(long id) {
        return runInTransaction(new DeleteByIdTask(id));
    }
}
