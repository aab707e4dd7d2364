/*
 * Stores and reads graph favourites, which are rows that tie an exercise to a group id, graph
 * type, sort order and default flag. Writers give every row of a new group one shared group id and
 * sort order, then insert them through the values mapper inside runInTransaction. Readers join
 * each row to its exercise, order by sort_order then group_id, and fold rows that share a group id
 * into one ExerciseGraphFavouriteGroup. The is_default flag is kept on every row of a group, and
 * methods that set a new default clear the old flag first in the same transaction.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseGraphFavourite;
import com.github.talderia.galtavo.model.ExerciseGraphFavouriteGroup;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExerciseGraphFavouriteDao extends BaseDao<ExerciseGraphFavourite> {

    public ExerciseGraphFavouriteDao(Context context) {
        super(context);
    }

    /**
     * Builds the shared SELECT: the favourite columns plus the exercise's name, type and weight
     * unit under aliases that loadGroups reads back. A null or empty condition adds no WHERE;
     * "is_default = 1" makes the query end in "WHERE is_default = 1 ORDER BY f.sort_order ASC,
     * f.group_id ASC". The INNER JOIN drops favourites whose exercise row no longer exists.
     */
    private static String buildQuery(String condition) {
        String query = "SELECT f.*, e.name AS exercise_name, e.exercise_type_id AS exercise_type_id, e.weight_unit_id AS exercise_weight_unit_id FROM ExerciseGraphFavourite f INNER JOIN exercise e ON e._id = f.exercise_id ";

        if (!TextUtils.isEmpty(condition)) {
            query += "WHERE " + condition + " ";
        }

        query += "ORDER BY f.sort_order ASC, f.group_id ASC";

        return query;
    }

    /**
     * Sets is_default to 0 on every flagged row, so afterwards no group is the default; the result
     * is whatever updateRowsSafe reports.
     */
    public boolean clearDefaults() {
        ContentValues values = new app.query.ContentValuesBuilder()
                .putInteger("is_default", 0)
                .getValues();

        return updateRowsSafe(values, "is_default= 1");
    }

    /**
     * Null or empty input returns false without opening a transaction. When isDefault is set, old
     * defaults are cleared before the inserts in the same transaction, so only the new rows keep
     * the flag.
     */
    private boolean saveFavourites(List<ExerciseGraphFavourite> favourites,
                                  boolean isDefault) {
        if (favourites == null || favourites.isEmpty()) {
            return false;
        }

        RowMapper<ExerciseGraphFavourite> mapper = getValuesMapper();

        return runInTransaction(db -> {
            if (isDefault) {
                ContentValues values = new app.query.ContentValuesBuilder()
                        .putInteger("is_default", 0)
                        .getValues();

                db.update(getTableName(), values, "is_default= 1", null);
            }

            for (ExerciseGraphFavourite favourite : favourites) {
                db.insert(getTableName(), null, mapper.toValues(favourite));
            }

            return SetUtils.setOf(getTableName());
        });
    }

    /**
     * Every exercise gets the same fresh group id and the same sort order, so the new group sorts
     * after existing ones. Example: with highest group_id 4 and highest sort_order 2, each row
     * gets group 5 and order 3. An empty list still runs both queries but saves nothing and
     * returns false.
     */
    public boolean addFavourites(List<Exercise> exercises,
                                 int graphTypeId,
                                 boolean isDefault) {
        List<ExerciseGraphFavourite> favourites = new ArrayList<>();

        long groupId = nextGroupId();
        int sortOrder = nextSortOrder();

        for (Exercise exercise : exercises) {
            ExerciseGraphFavourite favourite = new ExerciseGraphFavourite();
            favourite.setExerciseId(exercise.getId());
            favourite.setGroupId(groupId);
            favourite.setGraphTypeId(graphTypeId);
            favourite.setIsDefault(isDefault ? 1 : 0);
            favourite.setSortOrder(sortOrder);

            favourites.add(favourite);
        }

        return saveFavourites(favourites, isDefault);
    }

    /**
     * Deletes all rows of the group in one statement, matched by group id only.
     */
    public boolean deleteGroup(ExerciseGraphFavouriteGroup group) {
        return deleteRowsSafe("group_id=" + group.getGroupId());
    }

    /**
     * Groups come back ordered by sort_order, so if several are flagged, the earliest by that
     * order is returned.
     */
    public Optional<ExerciseGraphFavouriteGroup> getDefaultGroup() {
        List<ExerciseGraphFavouriteGroup> groups = loadGroups("is_default = 1");

        return CollectionUtils.firstAsOptional(groups);
    }

    public List<ExerciseGraphFavouriteGroup> getGroups() {
        return loadGroups(null);
    }

    /**
     * A group matches when it has the same graph type, the same number of exercises, and holds
     * each given exercise id. Null or empty exercises, or null or empty groups, give false.
     */
    public static boolean hasMatchingGroup(List<Exercise> exercises,
                                           int graphTypeId,
                                           List<ExerciseGraphFavouriteGroup> groups) {
        if (exercises == null || exercises.isEmpty() || groups == null) {
            return false;
        }

        for (ExerciseGraphFavouriteGroup group : groups) {
            if (group.getExercises().size() == exercises.size() &&
                group.getGraphTypeId() == graphTypeId) {

                boolean matches = true;

                for (Exercise exercise : exercises) {
                    boolean found = false;

                    for (Exercise groupExercise : group.getExercises()) {
                        if (exercise.getId() == groupExercise.getId()) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        matches = false;
                        break;
                    }
                }

                if (matches) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rows arrive sorted and the LinkedHashMap keeps the order in which each group id is first
     * seen, so groups come out in sort order. A group's graph type and default flag come from its
     * first row; each row then adds one Exercise built from the joined columns.
     */
    private List<ExerciseGraphFavouriteGroup> loadGroups(String condition) {
        String query = buildQuery(condition);
        List<ExerciseGraphFavourite> favourites = queryEntities(query);

        Map<Long, ExerciseGraphFavouriteGroup> groupsMap = new LinkedHashMap<>();

        for (ExerciseGraphFavourite favourite : favourites) {
            ExerciseGraphFavouriteGroup group = groupsMap.get(favourite.getGroupId());

            if (group == null) {
                group = new ExerciseGraphFavouriteGroup(
                        favourite.getGroupId(),
                        favourite.getGraphTypeId(),
                        favourite.isDefault()
                );
                groupsMap.put(favourite.getGroupId(), group);
            }

            Exercise exercise = new Exercise();
            exercise.setId(favourite.getExerciseId());
            exercise.setExerciseTypeId(favourite.getExerciseTypeId());
            exercise.setWeightUnitId((int) favourite.getExerciseWeightUnitId());
            exercise.setName(favourite.getExerciseName());

            group.addExercise(exercise);
        }

        return new ArrayList<>(groupsMap.values());
    }

    /**
     * COALESCE turns an empty table into 0, so the first group id is 1; otherwise it is one past
     * the highest in use.
     */
    public long nextGroupId() {
        String sql = "SELECT COALESCE(MAX(group_id), 0) FROM "  + getTableName() + " ";
        Integer maxId = queryInt(sql);
        return maxId + 1;
    }

    /**
     * Returns one more than the highest sort_order in the table.
     */
    public int nextSortOrder() {
        String sql = "SELECT MAX(sort_order) FROM "  + getTableName() + " ";
        Integer sortId = queryInt(sql);
        return sortId + 1;
    }

    // Makes the given group the only default one
    public boolean deleteGroupById(long groupId) {
        // Clearing comes before flagging inside one transaction body, so afterwards only rows of
        // groupId carry the flag; if groupId matches no row, no group is left as default.
        return runInTransaction(db -> {
            ContentValues clearValues = new app.query.ContentValuesBuilder()
                    .putInteger("is_default", 0)
                    .getValues();

            db.update(getTableName(), clearValues, "is_default= 1", null);

            ContentValues defaultValues = new app.query.ContentValuesBuilder()
                    .putInteger("is_default", 1)
                    .getValues();

            String whereClause = "group_id = " + groupId;
            db.update(getTableName(), defaultValues, whereClause, null);

            return SetUtils.setOf(getTableName());
        });
    }

    /**
     * Each group's list index becomes the sort_order of all its rows, starting at 0. Example:
     * groups with ids 7 then 3 give group 7 order 0 and group 3 order 1.
     */
    public boolean updateGroupOrder(List<ExerciseGraphFavouriteGroup> favouriteGroups) {
        return runInTransaction(db -> {
            for (int i = 0; i < favouriteGroups.size(); i++) {
                ExerciseGraphFavouriteGroup group = favouriteGroups.get(i);

                ContentValues values = new app.query.ContentValuesBuilder()
                        .putInteger("sort_order", i)
                        .getValues();

                String whereClause = "group_id=" + group.getGroupId();
                db.update(getTableName(), values, whereClause, null);
            }

            return SetUtils.setOf(getTableName());
        });
    }

    @Override
    public RowMapper<ExerciseGraphFavourite> getValuesMapper() {
        // Leaves out _id so the table assigns it on insert, and stores none of the joined exercise
        // fields, which exist only in query results.
        return new RowMapper<ExerciseGraphFavourite>() {
            @Override
            public ContentValues toValues(ExerciseGraphFavourite favourite) {
                ContentValues values = new ContentValues();

                values.put("group_id", favourite.getGroupId());
                values.put("exercise_id", favourite.getExerciseId());
                values.put("graph_type_id", favourite.getGraphTypeId());
                values.put("time_period", favourite.getTimePeriod());
                values.put("sort_order", favourite.getSortOrder());
                values.put("is_default", favourite.getIsDefault());

                return values;
            }
        };
    }

    @Override
    protected Class<ExerciseGraphFavourite> getEntityClass() {
        return ExerciseGraphFavourite.class;
    }

    @Override
    protected String getTableName() {
        return "ExerciseGraphFavourite";
    }

    /**
     * Group and exercise ids must be supplied on insert; graph type, time period, sort order and
     * the default flag fall back to 0 when omitted.
     */
    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + "ExerciseGraphFavourite" + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "group_id INTEGER NOT NULL, " +
                "exercise_id INTEGER NOT NULL, " +
                "graph_type_id INTEGER NOT NULL DEFAULT 0, " +
                "time_period INTEGER NOT NULL DEFAULT 0, " +
                "sort_order INTEGER NOT NULL DEFAULT 0, " +
                "is_default INTEGER NOT NULL DEFAULT 0" +
                ")";

        db.execSQL(sql);
    }
}
