/*
 * Reads and writes exercise rows, and keeps the tables that reference an exercise in step with it.
 * BaseDao supplies the query, update, insert and transaction helpers, and the read methods here
 * only build SQL strings for them. deleteById, saveExercise and updateExerciseWithType hand their
 * work to task or callback objects, which they pass to runInTransaction or insertWithCallback. The
 * static members let that work run without an instance: createTable builds the schema and seeds
 * default rows, deleteExerciseData removes an exercise and the rows that reference it, and
 * updateExerciseWithChange reaches the private updateExercise. Writes that touch several tables
 * return the table names as a Set.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.exercise.graph.TrainingLogGraphFragment;

import com.github.talderia.galtavo.model.DefaultExercise;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.ExerciseWeightUnit;
import com.github.talderia.galtavo.model.ExerciseWeightUnitChangeType;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.LongCollectionUtils;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DB data access object for the "exercise" table.
 */
public class ExerciseDao extends BaseDao<Exercise> {

    public ExerciseDao(Context context) {
        super(context);
    }

    @Override
    protected Class<Exercise> getEntityClass() {
        return Exercise.class;
    }

    @Override
    protected String getTableName() {
        // This table name is given to BaseDao. It matches the name used in createTable and in the
        // literal SQL below, so a rename has to change all of them together.
        return "exercise";
    }

    public boolean deleteById(final long id) {
        // Wraps the id in an ExerciseDeleteTask and returns whatever runInTransaction reports for
        // that task.
        return runInTransaction(new ExerciseDeleteTask(id));
    }

    public boolean existsByName(final String name) {
        // The name is a bind argument compared with plain =, and the TEXT column has no collation,
        // so case and surrounding spaces matter. One matching row or several both give true.
        return querySingleOptionalEntity("SELECT * FROM exercise WHERE name = ?", name).isPresent();
    }

    public Exercise getById(long id) {
        // The inner join adds category_name. It also means an exercise whose category_id has no
        // matching Category row is not returned by this query.
        String sql = "SELECT e.*, c.name AS category_name"
            + " FROM exercise e "
            + "INNER JOIN Category c ON e.category_id = c._id"
            + " WHERE e._id=" + id;

        return querySingleEntity(sql);
    }

    public List<Exercise> getByIds(long... ids) {
        // Returns at once on an empty argument, because the query below would otherwise end in an
        // empty IN list.
        if (ids.length == 0) {
            return new ArrayList<Exercise>();
        }

        // The ids are joined with commas into an IN list, for example ids 7 and 3 give _id IN
        // (7,3).
        String whereString = "_id IN ("
            + CollectionUtils.joinStrings(LongCollectionUtils.toLongList(ids), ",") + ")";
        String sql = "SELECT * FROM exercise WHERE " + whereString + " ";
        // There is no ORDER BY, so SQLite promises no row order here, which is why the rows are
        // re-sorted below.
        List<Exercise> exercises = queryEntities(sql);

        Map<Long, Exercise> exerciseMap = new HashMap<>(exercises.size());
        List<Exercise> orderedExercises = new ArrayList<>(exercises.size());

        // Indexes the fetched rows by id so each requested id can be found with one map lookup.
        for (Exercise exercise : exercises) {
            exerciseMap.put(exercise.getId(), exercise);
        }
        // Walks the caller's ids to restore their order, so ids 7, 3 give [7, 3] whatever order
        // the query used. An id with no row is skipped. An id passed twice appears twice, because
        // the lookup repeats.
        for (long id : ids) {
            Exercise exercise = exerciseMap.get(id);

            if (exercise != null) {
                orderedExercises.add(exercise);
            }
        }

        return orderedExercises;
    }

    public int countByCategory(long categoryId) {
        // Counts every exercise in the category, favourite or not. The result is 0 for a category
        // with no exercises.
        String sql = "SELECT COUNT(*) FROM exercise WHERE category_id = " + categoryId;

        return queryInt(sql);
    }

    public List<Exercise> getWithGoals() {
        // Lists only exercises that have at least one Goal row. Grouping by exercise_id returns
        // each one once, however many goals it has, sorted by name.
        String sql = "SELECT e.* FROM Goal g"
            + " INNER JOIN exercise e ON e._id = g.exercise_id"
            + " GROUP BY g.exercise_id"
            + " ORDER BY e.name ASC";
        
        return queryEntities(sql);
    }

    public List<Exercise> getWithTrainingLogs() {
        // Lists only exercises with at least one training log, each once. With no ORDER BY,
        // callers get no fixed order.
        String sql = "SELECT e.* FROM exercise e"
            + " INNER JOIN training_log t "
            + "  ON t.exercise_id= e._id GROUP BY e._id";

        return queryEntities(sql);
    }

    public boolean hasFavourites() {
        String sql = "SELECT COUNT(*) FROM exercise WHERE is_favourite = 1";

        // True as soon as any exercise has is_favourite = 1. The count is 0 on an empty table,
        // which gives false.
        return queryInt(sql) > 0;
    }

    public OperationResult<Exercise> saveExercise(final Exercise exercise) {
        // The result comes from BaseDao.insertWithCallback, which receives the exercise and a new
        // ExerciseUpdateAction as its callback.
        return insertWithCallback(exercise, new ExerciseUpdateAction());
    }

    public boolean updateExerciseWithType(
        final Exercise exercise, final ExerciseWeightUnitChangeType weightUnitChangeType)
    {
        // The task receives this DAO, the edited exercise and the unit change type. The boolean
        // comes from runInTransaction running that task.
        TransactionBody task = new ExerciseWeightChangeTask(
            this, exercise, weightUnitChangeType);

        return runInTransaction(task);
    }

    public boolean updateDetails(
        long exerciseId,
        String notes,
        double weightIncrement,
        int graphId,
        int defaultRestTime)
    {
        // getValuesMapper does not write these four columns, so the update in updateExercise
        // leaves the values set here unchanged.
        ContentValues values = new app.query.ContentValuesBuilder()
            .putString("notes", notes)
            .putDouble("weight_increment", weightIncrement)
            .putInteger("default_graph_id", graphId)
            .putInteger("default_rest_time", defaultRestTime)
            .getValues();

        // True only if a row with this id existed and was updated. An unknown id updates 0 rows
        // and gives false.
        return updateRows(values, "_id=" + exerciseId) > 0;
    }

    public boolean setFavourite(long id, boolean isFavourite) {
        ContentValues values = new app.query.ContentValuesBuilder()
            .putBoolean("is_favourite", isFavourite)
            .getValues();

        // Changes only is_favourite and returns the BaseDao helper's boolean.
        return updateRowsSafe(values, "_id=" + id);
    }

    @Override
    public RowMapper<Exercise> getValuesMapper() {
        // Maps five columns. _id is left out, so an insert built from these values gets its id
        // from AUTOINCREMENT. weight_increment, default_graph_id, default_rest_time and
        // is_favourite are also left out, so an update from this mapper keeps their stored values.
        return new RowMapper<Exercise>() {
            @Override
            public ContentValues toValues(Exercise exercise) {
                ContentValues values = new ContentValues();
                values.put("name", exercise.getName());
                values.put("category_id", exercise.getCategoryId());
                values.put("exercise_type_id", exercise.getExerciseTypeId());
                values.put("notes", exercise.getNotes());
                values.put("weight_unit_id", exercise.getWeightUnitId());

                return values;
            }
        };
    }

    public static void createTable(SQLiteDatabase db) {
        // The DEFAULT clauses let the seeded rows omit weight_unit_id and is_favourite, which both
        // start at 0. weight_increment, default_graph_id and default_rest_time have no default and
        // stay NULL until updateDetails sets them.
        db.execSQL("CREATE TABLE exercise(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT NOT NULL, "
            + "category_id INTEGER NOT NULL, "
            + "exercise_type_id INTEGER NOT NULL DEFAULT 0, "
            + "notes TEXT, "
            + "weight_increment INTEGER, "
            + "default_graph_id INTEGER, "
            + "default_rest_time INTEGER, "
            + "weight_unit_id INTEGER NOT NULL DEFAULT 0, "
            + "is_favourite INTEGER NOT NULL DEFAULT 0)");

        // Seeding runs on every call, right after CREATE TABLE, so a freshly created table starts
        // out with the default exercises.
        seedDefaultExercises(db);
    }

    private static void seedDefaultExercises(SQLiteDatabase db) {
        // Each entry holds a name, a literal category id from 1 to 8 and an exercise type id.
        // These category ids need matching Category rows, or getById's inner join will not find
        // the seeded exercises.
        List<DefaultExercise> defaultExercises = new ArrayList<>();

        defaultExercises.add(new DefaultExercise("Overhead Press", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Dumbbell Press", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Lateral Dumbbell Raise", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Front Dumbbell Raise", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Push Press", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Behind The Neck Barbell Press",
            1L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Hammer Strength Shoulder Press",
            1L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Dumbbell Lateral Raise",
            1L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Lateral Machine Raise", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Rear Delt Dumbbell Raise",
            1L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Rear Delt Machine Fly", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Arnold Dumbbell Press", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("One-Arm Standing Dumbbell Press", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Cable Face Pull", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Log Press", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Smith Machine Overhead Press", 1L,
            ExerciseType.WEIGHT_AND_REPS.getId()));

        defaultExercises.add(new DefaultExercise("Close Grip Barbell Bench Press", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("V-Bar Push Down", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Parallel Bar Triceps Dip", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Lying Triceps Extension", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Rope Push Down", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Cable Overhead Triceps Extension",
            2L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("EZ-Bar Skullcrusher", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Dumbbell Overhead Triceps Extension",
            2L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Ring Dip", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Smith Machine Close Grip Bench Press", 2L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Barbell Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("EZ-Bar Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Dumbbell Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Incline Dumbbell Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Machine Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Dumbbell Hammer Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Cable Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("EZ-Bar Preacher Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Dumbbell Concentration Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Dumbbell Preacher Curl", 3L,
            ExerciseType.WEIGHT_AND_REPS.getId()));

        defaultExercises.add(new DefaultExercise("Flat Barbell Bench Press", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Flat Dumbbell Bench Press", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Incline Barbell Bench Press", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Decline Barbell Bench Press", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Incline Dumbbell Bench Press", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Flat Dumbbell Fly", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Incline Dumbbell Fly", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Cable Crossover", 4L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Incline Hammer Strength Chest Press",
            4L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Decline Hammer Strength Chest Press",
            4L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Machine Fly",
            4L, ExerciseType.WEIGHT_AND_REPS.getId()));

        defaultExercises.add(new DefaultExercise("Deadlift", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Pull Up", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Chin Up", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Neutral Chin Up", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Dumbbell Row", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Barbell Row", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Pendlay Row", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Lat Pulldown", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Hammer Strength Row", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Cable Row", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("T-Bar Row", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Barbell Shrug", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Machine Shrug", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Straight-Arm Cable Pushdown",
            5L, ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Rack Pull", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Good Morning", 5L,
            ExerciseType.WEIGHT_AND_REPS.getId()));

        defaultExercises.add(new DefaultExercise("Barbell Squat", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Barbell Front Squat", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Leg Press", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Leg Extension Machine", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Leg Curl Machine", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Standing Calf Raise Machine", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Donkey Calf Raise", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Barbell Calf Raise", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Barbell Glute Bridge", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Glute-Ham Raise", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Lying Leg Curl Machine", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Romanian Deadlift", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Stiff-Legged Deadlift", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Sumo Deadlift", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Seated Calf Raise Machine", 6L,
            ExerciseType.WEIGHT_AND_REPS.getId()));

        defaultExercises.add(new DefaultExercise("Ab-Wheel Rollout", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Cable Crunch", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Crunch", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Crunch Machine", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Decline Crunch", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Dragon Flag", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Hanging Knee Raise", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        defaultExercises.add(new DefaultExercise("Hanging Leg Raise", 7L,
            ExerciseType.WEIGHT_AND_REPS.getId()));
        // Plank and Side Plank use WEIGHT_AND_TIME, while the other category 7 entries use
        // WEIGHT_AND_REPS.
        defaultExercises.add(new DefaultExercise("Plank", 7L,
            ExerciseType.WEIGHT_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Side Plank", 7L,
            ExerciseType.WEIGHT_AND_TIME.getId()));

        // Every category 8 entry uses DISTANCE_AND_TIME.
        defaultExercises.add(new DefaultExercise("Cycling", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Walking", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Rowing Machine", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Stationary Bike", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Swimming", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Running (Treadmill)", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Running (Outdoor)", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));
        defaultExercises.add(new DefaultExercise("Elliptical Trainer", 8L,
            ExerciseType.DISTANCE_AND_TIME.getId()));

        // Insert the default data within a transaction
        try {
            // One transaction wraps all the inserts. The rows commit together at endTransaction,
            // and an exception thrown before setTransactionSuccessful rolls back every seeded row.
            db.beginTransaction();

            for (DefaultExercise defaultExercise : defaultExercises) {
                ContentValues exerciseValues = new ContentValues();
                exerciseValues.put("name", defaultExercise.getName());
                exerciseValues.put("category_id", defaultExercise.getCategoryId());
                exerciseValues.put("exercise_type_id", defaultExercise.getExerciseTypeId());

                // SQLiteDatabase.insert signals a failed row by returning -1 instead of throwing.
                // Such a row does not stop the loop or the commit, and the return value is
                // ignored.
                db.insert("exercise", null, exerciseValues);
            }

            // Must come after the loop. Without this call, endTransaction rolls the inserts back.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    public static String typeToString(TrainingLogGraphFragment.GraphType type) {
        // Converts the graph type id to a decimal string, used to build the NOT IN list of graph
        // types in updateExercise.
        return typeIdString(type);
    }

    private static String typeIdString(TrainingLogGraphFragment.GraphType type) {
        return String.valueOf(type.getGraphTypeId());
    }

    public static String goalTypeToString(GoalTypeOption goalTypeOption) {
        // Converts the goal type id to a decimal string, used to build the NOT IN list of goal
        // types in updateExercise.
        return goalTypeIdString(goalTypeOption);
    }

    private static String goalTypeIdString(GoalTypeOption goalTypeOption) {
        return String.valueOf(goalTypeOption.getGoalTypeId());
    }

    /**
     * Deletes the data of the given exercise from the DB.
     *
     * @param exerciseId Exercise ID.
     * @param db          Writable DB.
     * @return Processed tables.
     */
    public static Set deleteExerciseData(long exerciseId, SQLiteDatabase db) {
        return deleteExerciseRows(exerciseId, db);
    }

    /**
     * Deletes the data of the given exercise from the DB.
     *
     * @param exerciseId Exercise ID.
     * @param db Writable DB.
     * @return Processed tables.
     */
    private static Set deleteExerciseRows(long exerciseId, SQLiteDatabase db) {
        // Rows that reference the exercise go first, from six tables in turn, and the exercise row
        // goes last. Each delete's row count is logged.
        AppLog.logDebug("training logs deleted: "
            + db.delete("training_log", "exercise_id=" + exerciseId, null));
        AppLog.logDebug("routine section exercises deleted: "
            + db.delete("RoutineSectionExercise", "exercise_id=" + exerciseId, null));
        AppLog.logDebug("workout group exercises deleted: "
            + db.delete("LannoZaExercise", "exercise_id=" + exerciseId, null));
        AppLog.logDebug("goals deleted: "
            + db.delete("Goal", "exercise_id=" + exerciseId, null));
        AppLog.logDebug("exercise graph favourites deleted: "
            + db.delete("ExerciseGraphFavourite", "exercise_id=" + exerciseId, null));
        AppLog.logDebug("barbells deleted: "
            + db.delete("Barbell", "exercise_id=" + exerciseId, null));
        AppLog.logDebug("exercises deleted: "
            + db.delete("exercise", "_id=" + exerciseId, null));

        // All seven table names are returned whether or not any row was deleted, so an id with no
        // rows still reports every table.
        return SetUtils.asSet("training_log", "RoutineSectionExercise", "LannoZaExercise",
            "Goal", "ExerciseGraphFavourite", "Barbell", "exercise");
    }

    private static void setExerciseId(Exercise exercise, long id) {
        exercise.setId(id);
    }

    public static void assignExerciseId(Exercise model, long id) {
        // A public static route to Exercise.setId for code outside this class.
        setExerciseId(model, id);
    }

    private Set updateExercise(
        Exercise exercise, ExerciseWeightUnitChangeType changeType, SQLiteDatabase db)
    {
        // Reads the stored type and unit before the update two steps down overwrites them. Every
        // comparison below depends on these old values.
        Exercise existingExercise = getById(exercise.getId());
        ExerciseType existingExerciseType = existingExercise.getExerciseType();
        ExerciseWeightUnit existingExerciseWeightUnit = existingExercise.getExerciseWeightUnit();

        // Writes the five mapped columns, including the new type and weight unit. The detail
        // columns and is_favourite keep their stored values.
        db.update("exercise", getValuesMapper().toValues(exercise), "_id=" + exercise.getId(), null);

        ExerciseType exerciseType = exercise.getExerciseType();

        // Compares enum constants, so the cleanup below runs only when the stored type and the new
        // type differ.
        if (exerciseType != existingExerciseType) {
            // Only fields the old type had and the new type lacks are cleared. For example, if the
            // new type drops WEIGHT, metric_weight is set to 0 in this exercise's logs and routine
            // sets. A field that both types share is left alone.
            for (ExerciseField field : existingExerciseType.getFields()) {
                if (!exerciseType.has(field)) {
                    ContentValues logValues = new ContentValues();
                    ContentValues setValues = new ContentValues();

                    // Each dropped field sets its own columns to 0. DISTANCE also resets unit, so
                    // a cleared distance carries unit 0 as well.
                    switch (field) {
                        case WEIGHT:
                            logValues.put("metric_weight", 0);
                            setValues.put("metric_weight", 0);
                            break;

                        case REPS:
                            logValues.put("reps", 0);
                            setValues.put("reps", 0);
                            break;

                        case DISTANCE:
                            logValues.put("distance", 0);
                            logValues.put("unit", 0);
                            setValues.put("distance", 0);
                            setValues.put("unit", 0);
                            break;

                        case TIME:
                            logValues.put("duration_seconds", 0);
                            setValues.put("duration_seconds", 0);
                            break;

                        default:
                            // Do nothing.
                    }

                    // Logs are matched directly by exercise_id. Routine sets are matched through
                    // the RoutineSectionExercise rows that belong to this exercise.
                    AppLog.logDebug("training logs updated: "
                        + db.update("training_log", logValues, "exercise_id = " + exercise.getId(), null));
                    AppLog.logDebug("routine section exercise sets updated: "
                        + db.update("RoutineSectionExerciseSet", setValues,
                            "routine_section_exercise_id IN ("
                            + "   SELECT _id"
                            + "    FROM RoutineSectionExercise"
                            + "    WHERE exercise_id = " + exercise.getId() + " )", null));
                }
            }

            // Builds the goal type ids that the new type offers as a list joined with ", ". For
            // example, ids 1 and 3 give "1, 3", so the delete below keeps only goals of those two
            // types.
            String goalTypeIds = CollectionUtils.joinMapped(
                GoalDao.getGoalTypeOptionsFor(context, exerciseType), ", ",
                new com.github.talderia.galtavo.util.Mapper<GoalTypeOption, String>() {
                    @Override
                    public String map(GoalTypeOption item) {
                        return ExerciseDao.goalTypeToString(item);
                    }
                });
            // Goals of this exercise whose type_id is not in the allowed list are deleted, not
            // converted.
            AppLog.logDebug("goals deleted: " + db.delete("Goal",
                "exercise_id=" + exercise.getId()
                    + " AND type_id NOT IN "
                    + " (" + goalTypeIds + ")", null));

            // Applies the same pattern to graph types: favourites for graphs that the new type
            // does not list are removed.
            String typeIds = CollectionUtils.joinMapped(
                TrainingLogGraphFragment.graphTypesFor(context, exerciseType), ", ",
                new com.github.talderia.galtavo.util.Mapper<TrainingLogGraphFragment.GraphType, String>() {
                    @Override
                    public String map(TrainingLogGraphFragment.GraphType item) {
                        return ExerciseDao.typeToString(item);
                    }
                });

            AppLog.logDebug("exercise graph favourites deleted: " + db.delete("ExerciseGraphFavourite",
                "exercise_id=" + exercise.getId()
                    + " AND graph_type_id NOT IN (" + typeIds + ")", null));
        }

        // Values are converted only when all three hold: the new type still records weight, the
        // new unit differs from the stored one, and the caller asked for ChangeUnit. With any
        // other change type the numbers stay as they are, and only weight_unit_id, written above,
        // changes.
        if (exerciseType.has(ExerciseField.WEIGHT)
            && exercise.getWeightUnit() != existingExerciseWeightUnit.toWeightUnit()
            && changeType == ExerciseWeightUnitChangeType.ChangeUnit)
        {
            double mult;

            // The factor depends on the new unit. Switching to Kg multiplies stored values by
            // 2.20462, so 100 becomes 220.462. Switching to Lbs multiplies by 0.45359290943563974,
            // so 100 becomes about 45.36.
            switch (exercise.getWeightUnit()) {
                case Kg:
                    mult = 2.20462;
                    break;

                case Lbs:
                    mult = 0.45359290943563974;
                    break;

                default:
                    // Any other unit leaves this method with an IllegalStateException, and none of
                    // the three scaling updates below runs.
                    throw new IllegalStateException("Unexpected weight unit: "
                        + exercise.getWeightUnit());
            }

            // The factor is written into the SQL text. The metric_weight > 0 guard leaves rows at
            // 0 or NULL untouched, and all three updates use the same guard.
            try (SQLiteStatement statement = db.compileStatement(
                "UPDATE training_log"
                    + " SET metric_weight = (metric_weight * " + mult + ")"
                    + " WHERE exercise_id = " + exercise.getId()
                    + " AND metric_weight > 0"))
            {
                AppLog.logDebug("training log metric weight values updated: "
                    + statement.executeUpdateDelete());
            }

            // Routine sets are reached through this exercise's RoutineSectionExercise rows, as in
            // the type cleanup above.
            try (SQLiteStatement statement = db.compileStatement(
                "UPDATE RoutineSectionExerciseSet"
                    + " SET metric_weight = (metric_weight * " + mult + ")"
                    + " WHERE routine_section_exercise_id IN ("
                    + "   SELECT _id"
                    + "    FROM RoutineSectionExercise"
                    + "    WHERE exercise_id = " + exercise.getId() + " )"
                    + "AND metric_weight > 0"))
            {
                AppLog.logDebug("routine section exercise set metric weight values updated: "
                    + statement.executeUpdateDelete());
            }

            // Goal weights are scaled by the same factor, so after the change goals and logs for
            // this exercise are on the same scale.
            try (SQLiteStatement statement = db.compileStatement(
                "UPDATE Goal"
                    + " SET metric_weight = (metric_weight * " + mult + ")"
                    + " WHERE exercise_id = " + exercise.getId()
                    + " AND metric_weight > 0"))
            {
                AppLog.logDebug("goal metric weight values updated: "
                    + statement.executeUpdateDelete());
            }
        }

        // Returns the same five names every time, whether or not the type or the unit changed.
        return SetUtils.asSet("exercise", "training_log", "RoutineSectionExerciseSet", "Goal",
            "ExerciseGraphFavourite");
    }

    public static Set updateExerciseWithChange(
        ExerciseDao exerciseDao, Exercise exercise, ExerciseWeightUnitChangeType changeType,
        SQLiteDatabase db)
    {
        // A static entry into the private updateExercise, so code outside this class can run it
        // against a database handle it supplies.
        return exerciseDao.updateExercise(exercise, changeType, db);
    }

}
