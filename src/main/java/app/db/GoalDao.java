/*
 * Stores goals in the Goal table and builds the catalogue of goal types. Reads join each goal to
 * its exercise row to add the exercise name and weight unit. Writes go through BaseDao helpers,
 * and GoalRowMapper turns a Goal into column values. createGoalTypeOptions lists every goal type
 * with the exercise fields it concerns, and getGoalTypeOptionsFor narrows that list with
 * GoalTypeOptionMatcher to the options an ExerciseType supports. Reordering writes each goal's
 * list position as its sort_order inside one transaction, and getNextSortOrder reads those values
 * back to place a new goal after the others.
 */
package app.db;

import static com.github.talderia.galtavo.model.ExerciseField.DISTANCE;
import static com.github.talderia.galtavo.model.ExerciseField.REPS;
import static com.github.talderia.galtavo.model.ExerciseField.TIME;
import static com.github.talderia.galtavo.model.ExerciseField.WEIGHT;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;
import app.query.ContentValuesBuilder;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.GoalType;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GoalDao extends BaseDao<Goal> {

    /* ***********************************************************************************************
     * Constructor
     * **********************************************************************************************/

    public GoalDao(Context context) {
        super(context);
    }

    /* ***********************************************************************************************
     * Static methods/utilities
     * **********************************************************************************************/
    public static Set updateSortOrder(GoalDao goalDao, List goals, SQLiteDatabase db) {
        return goalDao.applySortOrder(goals, db);
    }

    /**
     * Static wrapper around setGoalId that writes the row id onto the Goal.
     */
    public static void assignId(Goal goal, long id){
        setGoalId(goal, id);
    }

    /**
     * Public form of typeSupportsOption, which GoalTypeOptionMatcher calls once for each option
     * being filtered.
     */
    public static boolean supportsOption(ExerciseType type, GoalTypeOption option) {
        return typeSupportsOption(type, option);
    }
    /**
     * Builds a fresh list of all fifteen goal types on each call. Each type gets its id from
     * GoalType, its label from string resources and the exercise fields it concerns, and the add
     * order is the order of the returned list. Weight and reps types use WEIGHT and REPS, distance
     * types use DISTANCE, and duration types use TIME. Options built with four arguments get two
     * field arrays: the first holds only WEIGHT, the second WEIGHT and REPS.
     */
    public static List<GoalTypeOption> createGoalTypeOptions(Context context) {
        List<GoalTypeOption> list = new ArrayList();
        // types, and later workoutVolumeTypes, are further names for this same list, so every add
        // lands in the one object that is returned.
        List<GoalTypeOption> types = list;

        long max_w = GoalType.MAX_WEIGHT.getId();
        String str_w = context.getString(R.string.goal_type_max_weight);
        ExerciseField field_1 = WEIGHT;
        GoalTypeOption weight_max = new GoalTypeOption(max_w,  str_w, new ExerciseField[]{field_1});
        types.add(weight_max);


        long max_reps = GoalType.MAX_REPS.getId();
        String str_reps = context.getString(R.string.goal_type_max_reps);
        ExerciseField field_2 = REPS;
        GoalTypeOption reps_max = new GoalTypeOption(max_reps, str_reps, new ExerciseField[]{field_2});
        types.add(reps_max);


        long max_vol = GoalType.MAX_VOLUME.getId();
        String str_vol = context.getString(R.string.goal_type_max_volume);
        ExerciseField[] fields_weight = new ExerciseField[] {WEIGHT};
        ExerciseField[] fields_all = new ExerciseField[] {WEIGHT, REPS};
        GoalTypeOption vol_max = new GoalTypeOption(max_vol, str_vol, fields_weight, fields_all);
        types.add(vol_max);

        long w_r_max = GoalType.MAX_WEIGHT_AND_REPS.getId();
        String str_w_r = context.getString(R.string.goal_type_max_weight_and_reps);
        ExerciseField field_w = WEIGHT;
        ExerciseField field_r = REPS;
        GoalTypeOption w_r_max_option = new GoalTypeOption(w_r_max, str_w_r, new ExerciseField[]{field_w, field_r});
        types.add(w_r_max_option);

        List workoutVolumeTypes = ((List)types);
        long id_v = GoalType.MAX_WORKOUT_VOLUME.getId();
        String str_v = context.getString(R.string.goal_type_max_workout_volume);
        ExerciseField field_v1 = WEIGHT;
        ExerciseField field_v2 = REPS;
        ExerciseField[] fields_v = new ExerciseField[] {WEIGHT};
        GoalTypeOption workoutVolumeOption = new GoalTypeOption(id_v, str_v, fields_v, new ExerciseField[]{field_v1, field_v2});
        workoutVolumeTypes.add(workoutVolumeOption);

        long id_r = GoalType.MAX_WORKOUT_REPS.getId();
        String str_r = context.getString(R.string.goal_type_max_workout_reps);
        ExerciseField field_r1 = REPS;
        GoalTypeOption workoutRepsOption = new GoalTypeOption(id_r, str_r, new ExerciseField[] {field_r1});
        workoutVolumeTypes.add(workoutRepsOption);

        long id_t = GoalType.TOTAL_VOLUME.getId();
        String str_t = context.getString(R.string.goal_type_total_volume);
        ExerciseField field_t1 = WEIGHT;
        ExerciseField field_t2 = REPS;
        ExerciseField[] fields_t = new ExerciseField[]{WEIGHT};
        GoalTypeOption totalVolumeOption = new GoalTypeOption(id_t, str_t, fields_t, new ExerciseField[]{field_t1, field_t2});
        workoutVolumeTypes.add(totalVolumeOption);

        long id_t2 = GoalType.TOTAL_REPS.getId();
        String str_t2 = context.getString(R.string.goal_type_total_reps);
        ExerciseField field_t3 = REPS;
        GoalTypeOption totalRepsOption = new GoalTypeOption(id_t2, str_t2, new ExerciseField[] {field_t3});
        workoutVolumeTypes.add(totalRepsOption);

        long one_rm = GoalType.ESTIMATED_1RM.getId();
        String str_estimated = context.getString(R.string.goal_type_estimated_1rm);
        ExerciseField field_e1 = WEIGHT;
        ExerciseField field_e2 = REPS;
        ExerciseField[] fields_e = new ExerciseField[] {WEIGHT};
        GoalTypeOption estimatedOption = new GoalTypeOption(one_rm, str_estimated, fields_e, new ExerciseField[]{field_e1, field_e2});
        workoutVolumeTypes.add(estimatedOption);


        long id_md = GoalType.MAX_DISTANCE.getId();
        String str_md = context.getString(R.string.goal_type_max_distance);
        ExerciseField field_md = DISTANCE;
        GoalTypeOption max_dist = new GoalTypeOption(id_md, str_md, new ExerciseField[]{field_md});
        workoutVolumeTypes.add(max_dist);

        long id_mt = GoalType.MAX_DURATION.getId();
        String str_mt = context.getString(R.string.goal_type_max_duration);
        ExerciseField field_mt = TIME;
        GoalTypeOption max_time = new GoalTypeOption(id_mt, str_mt, new ExerciseField[]{field_mt});
        workoutVolumeTypes.add(max_time);

        long id_wd = GoalType.MAX_WORKOUT_DISTANCE.getId();
        String str_wd = context.getString(R.string.goal_type_max_workout_distance);
        ExerciseField field_wd = DISTANCE;
        GoalTypeOption workoutDistanceOption = new GoalTypeOption(id_wd, str_wd, new ExerciseField[]{field_wd});
        workoutVolumeTypes.add(workoutDistanceOption);

        long id_wt = GoalType.MAX_WORKOUT_DURATION.getId();
        String str_wt = context.getString(R.string.goal_type_max_workout_duration);
        ExerciseField field_wt = TIME;
        GoalTypeOption workoutTimeOption = new GoalTypeOption(id_wt, str_wt, new ExerciseField[]{field_wt});
        workoutVolumeTypes.add(workoutTimeOption);

        long id_td = GoalType.TOTAL_DISTANCE.getId();
        String str_td = context.getString(R.string.goal_type_total_distance);
        ExerciseField field_td = DISTANCE;
        GoalTypeOption totalDistanceOption = new GoalTypeOption(id_td, str_td, new ExerciseField[]{field_td});
        workoutVolumeTypes.add(totalDistanceOption);

        long id_tt = GoalType.TOTAL_DURATION.getId();
        String str_tt = context.getString(R.string.goal_type_total_duration);
        ExerciseField field_tt = TIME;
        GoalTypeOption totalTimeOption = new GoalTypeOption(id_tt, str_tt, new ExerciseField[]{field_tt});
        workoutVolumeTypes.add(totalTimeOption);

        return workoutVolumeTypes;

    }
    /**
     * Rebuilds the full option list, resolving labels with context, and keeps only the options
     * that GoalTypeOptionMatcher accepts for the given type.
     */
    public static List<GoalTypeOption> getGoalTypeOptionsFor(Context context, ExerciseType type) {
        return CollectionUtils.filter(createGoalTypeOptions(context), new GoalTypeOptionMatcher(type));
    }

    /**
     * An option is supported when type.has accepts the option's required field array; a null type
     * or null option throws NullPointerException here.
     */
    private static boolean typeSupportsOption(ExerciseType type, GoalTypeOption option) {
        return type.has(option.getRequiredExerciseFields());
    }
    private static void setGoalId(Goal goal, long id) {
        goal.setId(id);
    }


    /* ***********************************************************************************************
      * Create
      * **********************************************************************************************/

    public static void createGoalTable(SQLiteDatabase db) {
        // sort_order, distance and duration_seconds default to 0, so an insert that omits them
        // still meets NOT NULL; title, target_date and start_date may be null. exercise_id is
        // matched against exercise._id by the read queries.
        String createGoalTable = "CREATE TABLE Goal (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type_id INTEGER NOT NULL, " +
                "exercise_id INTEGER NOT NULL, " +
                "metric_weight INTEGER NOT NULL, " +
                "reps INTEGER NOT NULL, " +
                "unit INTEGER NOT NULL, " +
                "title TEXT, " +
                "target_date TEXT, " +
                "sort_order INTEGER NOT NULL DEFAULT 0, " +
                "distance INTEGER NOT NULL DEFAULT 0, " +
                "duration_seconds INTEGER NOT NULL DEFAULT 0, " +
                "start_date TEXT" +
        ")";

        db.execSQL(createGoalTable);
    }


    /* ***********************************************************************************************
      * Read
      * **********************************************************************************************/

    @Override
    protected String getTableName() {
        return "Goal";
    }

    @Override
    protected Class<Goal> getEntityClass() {
        return Goal.class;
    }

    /**
     * Builds the where clause from the id and lets deleteRowsSafe run the delete and report the
     * boolean result.
     */
    public boolean deleteById(long goalId) {
        String whereClause = "_id=" + goalId;
        return deleteRowsSafe(whereClause);
    }

    public Goal findById(long goalId) {
        // The inner join with exercise adds exercise_name and exercise_weight_unit_id to the
        // goal's columns. A goal whose exercise row is missing yields no row, the same as an
        // unknown id.
        String listGoalsForExercise = "SELECT g.*, e.name AS exercise_name, e.weight_unit_id AS exercise_weight_unit_id " +
                "FROM Goal g " +
                "INNER JOIN exercise e ON e._id = g.exercise_id " +
                "WHERE g._id = " + goalId;
        return querySingleEntity(listGoalsForExercise);
    }

    public List<Goal> getGoalsForExercise(long exerciseId) {
        // Selects the same joined exercise columns as findById and sorts by exercise name, then by
        // sort_order within each exercise.
        String listGoalsForExercise = "SELECT g.*, e.name AS exercise_name, e.weight_unit_id AS exercise_weight_unit_id " +
                "FROM Goal g INNER JOIN exercise e ON e._id = g.exercise_id ";
        // An exerciseId of zero or below skips this filter and lists the goals of every exercise.
        if (exerciseId > 0) {
            listGoalsForExercise += "WHERE g.exercise_id = " + exerciseId + " ";
        }
        listGoalsForExercise += "ORDER BY e.name ASC, g.sort_order ASC";

        return queryEntities(listGoalsForExercise);
    }

    /**
     * Returns one more than the highest sort_order among the exercise's goals, or 1 when no goal
     * has a positive order. Example: orders 0, 1 and 2 give 3; no goals, or a single goal at 0,
     * give 1. An exerciseId of zero or below scans all goals, as getGoalsForExercise does.
     */
    public int getNextSortOrder(long exerciseId) {
        int maxOrder = 0;

        Iterator<Goal> it = getGoalsForExercise(exerciseId).iterator();
        while (it.hasNext())
        {
            Goal goal = it.next();
            int goalOrder = goal.getSortOrder();

            if (goalOrder > maxOrder) {
                maxOrder = goalOrder;
            }
        }

        return ++maxOrder;
    }



    /* ***********************************************************************************************
      * Create / Update / Delete
      * **********************************************************************************************/

    public OperationResult<Goal> addGoal(Goal goal) {
        // Inserts through BaseDao's insertWithCallback, passing a GoalDeleteCallback as the insert
        // callback.
        return super.insertWithCallback(goal, new GoalDeleteCallback());
    }


    public OperationResult<Goal> updateGoal(Goal goal) {
        // Matches the row by the goal's current id, so that id must be set before calling.
        String whereClause = "_id=" + goal.getId();
        return super.updateEntityResult(goal, whereClause);
    }

    /**
     * Runs an ExerciseFieldOperation built from this DAO and the list inside runInTransaction and
     * returns that call's boolean.
     */
    public boolean reorderGoals(List<Goal> goals) {
        return super.runInTransaction(new ExerciseFieldOperation(this, goals));
    }

    /**
     * Writes each goal's position in the list as its sort_order, one update per goal on the
     * transaction's database. Example: goals with ids 7 and 3, in that order, get sort_order 0 and
     * 1. An empty list makes no updates, and the result is still SetUtils.setOf of the table name.
     * Every element must be a Goal or the cast fails.
     */
    private Set applySortOrder(List goals, SQLiteDatabase db) {
        for (int order = 0; order < goals.size(); order++) {
            Goal goal = (Goal) goals.get(order);
            ContentValues values = new ContentValuesBuilder()
                    .putInteger("sort_order", order)
                    .getValues();
            String where = "_id=" + goal.getId();
            // No where arguments are passed because the id is already in the clause; a goal whose
            // id matches no row changes nothing and raises no error.
            db.update(getTableName(), values, where, null);
        }
        return SetUtils.setOf("Goal");
    }

    /* ***********************************************************************************************
     * Row Mapping
     * **********************************************************************************************/

    @Override
    public RowMapper<Goal> getValuesMapper() {
        return new GoalRowMapper();
    }


    /**
     * Maps every Goal column except _id, and puts the goal's distance unit id into unit. Because
     * no _id is put, an insert from these values leaves the id to AUTOINCREMENT and an update
     * leaves the row's id unchanged.
     */
    private static class GoalRowMapper extends RowMapper<Goal> {
        @Override
        public ContentValues toValues(Goal goal) {
            ContentValues values = new ContentValues();
            values.put("type_id", Long.valueOf(goal.getTypeId()));
            values.put("exercise_id", Long.valueOf(goal.getExerciseId()));
            values.put("metric_weight", Double.valueOf(goal.getMetricWeight()));
            values.put("reps", Integer.valueOf(goal.getReps()));
            values.put("distance", Double.valueOf(goal.getDistance()));
            values.put("duration_seconds", Integer.valueOf(goal.getDurationSeconds()));
            values.put("unit", Long.valueOf(goal.getDistanceUnitId()));
            values.put("title", goal.getTitle());
            values.put("start_date", goal.getStartDate());
            values.put("target_date", goal.getTargetDate());
            values.put("sort_order", Integer.valueOf(goal.getSortOrder()));
            return values;
        }
    }
}
