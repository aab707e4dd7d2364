/*
 * Plain reads return bare group rows, while queryGroupsOrdered joins the link and exercise tables
 * and folds the flat rows back into groups, each holding id-name pairs for its exercises. Inserts,
 * updates and deletes that span both tables are built as TransactionBody objects. Their execute
 * calls the package-visible static bridges here, which forward to private helpers taking the open
 * database. defaultValues proposes a name and colour not yet used by the groups of a date or
 * section, and copies the two toggles from the newest group.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupDefaultValues;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.model.WorkoutGroupWithExerciseItem;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Groups live in LannoZa, and their exercise links live in LannoZaExercise, keyed by
 * workout_group_id. Changes that touch both tables go through runInTransaction.
 */
public class WorkoutGroupDao extends BaseDao<WorkoutGroup> {

    /**
     * Palette for new groups, tried in array order by nextUnusedColour.
     */
    public static final int[] colours = new int[] {
            -48060, -5609780, -13388315, -6697984, -17613,
            -3407872, -6736948, -16737844, -10053376, -30720
    };

	/**
	 * Creates a new instance of the DAO.
	 * @param context
	 */
	public WorkoutGroupDao(Context context) {
		super(context);
	}

    /**
     * Static bridges, each forwarding to a private helper; the insert, update and delete operation
     * classes and WorkoutGroupIdSetter call in through them.
     */
    public static boolean matchesName(String name, WorkoutGroup workoutGroup) {
        return hasName(name, workoutGroup);
    }

    public static Set insertGroupRows(WorkoutGroupDao dao, WorkoutGroup workoutGroup, List exercises, SQLiteDatabase sqLiteDatabase) {
        return dao.insertGroupAndExercises(workoutGroup, exercises, sqLiteDatabase);
    }

    public static boolean matchesColour(int colour, WorkoutGroup workoutGroup) {
        return hasColour(colour, workoutGroup);
    }

    public static Set deleteGroupsById(long id, SQLiteDatabase sqLiteDatabase) {
        return deleteGroupRows(id, sqLiteDatabase);
    }

    public static void assignGroupId(WorkoutGroup workoutGroup, long id) {
        assignId(workoutGroup, id);
    }

    public static Set updateGroupRows(WorkoutGroupDao dao, WorkoutGroup workoutGroup, List exercises, SQLiteDatabase sqLiteDatabase) {
        return dao.updateGroupAndExercises(workoutGroup, exercises, sqLiteDatabase);
    }

    /**
     * Ordering by group id first keeps each group's joined rows adjacent, which the folding loop
     * needs; link row id then orders the exercises within a group.
     */
    private List<WorkoutGroup> queryByFilter(String filter) {
        String orderBy = "wg._id ASC, wge._id ASC";
        return queryGroupsOrdered(filter, orderBy);
    }

	/**
     * Fetches workout groups matching the given filter SQL.
     *
     * @param filter
     * @return
     */
    @SuppressWarnings("unchecked")
    private List<WorkoutGroup> queryGroupsOrdered(String filter, String orderBy) {
        // The LEFT JOINs keep a group that has no links: it yields one row with null exercise
        // columns. filter and orderBy are pasted into the SQL text as given.
        String sql = "SELECT " +
                    "    wg.*, " +
                    "    e._id AS exercise_id, " +
                    "    e.name AS exercise_name " +
                    "FROM LannoZa wg " +
                    "LEFT JOIN LannoZaExercise wge " +
                    "    ON wge.workout_group_id = wg._id " +
                    "LEFT JOIN exercise e " +
                    "    ON e._id = wge.exercise_id " +
                    "WHERE " + filter + " " +
                    "ORDER BY " + orderBy + " ";

        // Each row is a WorkoutGroupWithExerciseItem; the first row of a group becomes the listed
        // group itself, and later rows only add exercises to it.
        List<? extends WorkoutGroup> incompleteWorkoutGroups = queryListOf(WorkoutGroupWithExerciseItem.class, sql);
        List<WorkoutGroup> workoutGroups = new ArrayList<WorkoutGroup>();
        WorkoutGroup lastWorkoutGroup = null;
        for (WorkoutGroupWithExerciseItem workoutGroup : (List<WorkoutGroupWithExerciseItem>) incompleteWorkoutGroups) {

            // Starts a new group whenever the id differs from the previous row, so one group's
            // rows must be contiguous; e.g. rows (3,7), (3,9), (4,none) give group 3 with two
            // pairs and group 4 with none.
            if (lastWorkoutGroup == null || lastWorkoutGroup.getId() != workoutGroup.getId()) {
                // New workout group - add to the list
                workoutGroups.add(workoutGroup);
                lastWorkoutGroup = workoutGroup;
            }

            long exerciseId = workoutGroup.getExerciseId();
            String exerciseName = workoutGroup.getExerciseName();
            // Skips the placeholder row of a group with no exercise, and any link whose exercise
            // row is missing.
            if (exerciseId > 0 && exerciseName != null) {
                IdNamePair idNamePair = new IdNamePair(exerciseId, exerciseName);
                lastWorkoutGroup.getExerciseIdNamePairs().add(idNamePair);
            }
        }

        return workoutGroups;
    }

    /**
     * The highest _id is the most recently inserted row, since AUTOINCREMENT ids only grow.
     */
    private Optional<WorkoutGroup> findLatest() {
        String sql = "SELECT * FROM LannoZa ORDER BY _id DESC LIMIT 1";
        return querySingleOptionalEntity(sql);
    }

    /**
     * Returns the first palette entry that WorkoutGroupFilter finds on no group in the list; e.g.
     * groups using entries 0 and 1 give entry 2. If all ten are taken, entry 0 is reused.
     */
    private int nextUnusedColour(List<WorkoutGroup> groups) {
        int colour = colours[0];
        for (int plateColour : colours) {
            CollectionUtils.Matcher predicate = new WorkoutGroupFilter(plateColour);
            WorkoutGroup group = CollectionUtils.findFirst(groups, predicate);
            if (group == null) {
                colour = plateColour;
                break;
            }
        }
        return colour;
    }

    /**
     * Tries the numbered default name from the string resource for 1 to 10 and returns the first
     * that findFirst with WorkoutGroupNameMatcher does not find. For example, names 1 and 2 in use
     * give name 3; returns null when all ten are taken.
     */
    private String nextUnusedName(List<WorkoutGroup> dateGroups) {
        for (int i = 1; i <= 10; ++i) {
            String name = this.context.getResources().getString(R.string.default_workout_group_name, i);
            CollectionUtils.Matcher predicate = new WorkoutGroupNameMatcher(name);
            WorkoutGroup group = CollectionUtils.findFirst(dateGroups, predicate);
            if (group == null) {
                return name;
            }
        }
        return null;
    }

    /**
     * Runs inside the caller's transaction. insertOrThrow raises on failure instead of returning
     * -1, so the transaction can roll back; the new id is written into the group before any link
     * is built.
     */
    private Set insertGroupAndExercises(WorkoutGroup workoutGroup, List<WorkoutGroupExercise> exercises, SQLiteDatabase db) {
        long id = db.insertOrThrow("LannoZa", null, getValuesMapper().toValues(workoutGroup));
        workoutGroup.setId(id);
        WorkoutGroupExerciseDao workoutGroupExerciseDao = new WorkoutGroupExerciseDao(context);
        RowMapper<WorkoutGroupExercise> values = workoutGroupExerciseDao.getValuesMapper();

        for (WorkoutGroupExercise workoutGroupExercise : exercises) {
            // Before linking, removes any existing link for the same exercise, section and date,
            // so that exercise moves into this group rather than sitting in two. The date is bound
            // as an argument; the ids are inlined.
            String where = "exercise_id = " + workoutGroupExercise.getExerciseId() + " " +
                    "AND routine_section_id = " + workoutGroupExercise.getRoutineSectionId() + " " +
                    "AND date = ?";
            db.delete("LannoZaExercise", where, new String[]{String.valueOf(workoutGroupExercise.getDate())});

            // Each link is pointed at the new group id before mapping, and the caller's exercise
            // objects keep that id.
            workoutGroupExercise.setWorkoutGroupId(id);
            db.insertOrThrow("LannoZaExercise", null, values.toValues(workoutGroupExercise));
        }

        return SetUtils.setOf("LannoZa", "LannoZaExercise");
    }

    /**
     * Column names here must match the mapper in getValuesMapper; routine_section_id is nullable,
     * so a group may have no section.
     */
    public static void createGroupTable(SQLiteDatabase db) {
        String sql =
                "CREATE TABLE LannoZa (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "name TEXT NOT NULL, " +
                        "date TEXT NOT NULL, " +
                        "colour INTEGER NOT NULL, " +
                        "routine_section_id INTEGER, " +
                        "auto_jump_enabled INTEGER NOT NULL DEFAULT 1, " +
                        "rest_timer_auto_start_enabled INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(sql);
    }

    @Override
    protected String getTableName() {
        return "LannoZa";
    }

    /**
     * Deletes the given workout group and all connected exercise groups.
     *
     * @param id The workout group to delete.
     * @return boolean True if the deletion was successful, false otherwise.
     */
    public boolean deleteById(long id) {
        // Both deletes run in one transaction via WorkoutGroupDeleteOperation; the result is
        // runInTransaction's boolean.
        return runInTransaction(new WorkoutGroupDeleteOperation(id));
    }

    /**
     * Checks to see if the given group already exists within
     * the given section on the given date.
     *
     * @param name The name of the workout group.
     * @param date The date of the workout group.
     * @param sectionId The ID of the routine section.
     * @return true if group exists in section.
     */
    public boolean existsGroup(String name, String date, long sectionId) {
        // Binds the name, the section id as text, and the date; any count above zero means such a
        // group already exists.
        String sql = "SELECT COUNT(*) FROM LannoZa "
                + "WHERE name = ? AND routine_section_id = ? AND date = ? "
                + "ORDER BY _id ASC";
        String sectionIdString = String.valueOf(sectionId);
        long count = queryInt(sql, name, sectionIdString, date);
        return count > 0;
    }

    /**
     * Fetches the workout group with the given ID.
     *
     * @param id
     * @return
     */
    public WorkoutGroup getById(long id) {
        // Returns the bare row only; findGroupById also fills in the group's exercise pairs.
        String sql = "SELECT * FROM LannoZa WHERE _id = ?";
        return querySingleEntity(sql, String.valueOf(id));
    }

    /**
     * Finds the first group in the table matching the given
     * name, colour and date.
     *
     * @param name
     * @param colour
     * @param date
     * @return
     */
    public Optional<WorkoutGroup> findMatching(String name, int colour, String date) {
        String sql = "SELECT * FROM LannoZa WHERE name = ? AND colour = ? AND date = ?";
        String colourString = String.valueOf(colour);
        return querySingleOptionalEntity(sql, name, colourString, date);
    }

    /**
     * The default values for a workout group that is to be created.
     *
     * @return
     */
    public WorkoutGroupDefaultValues defaultValues(String date, long sectionId) {
        List<WorkoutGroup> workoutGroups;
        // A positive section id makes that section's groups the pool to avoid clashing with; zero
        // or negative falls back to the groups on the date.
        if (sectionId > 0) {
            workoutGroups = getBySection(sectionId);
        } else {
            workoutGroups = getByDate(date);
        }

        // Generate a new group name and colour
        String name = nextUnusedName(workoutGroups);
        int colour = nextUnusedColour(workoutGroups);

        // Generate auto jump and rest timer auto start default values
        boolean autoJumpEnabled = true;
        boolean restTimerAutoStartEnabled = false;
        // Toggles default to auto jump on and rest-timer auto start off. When any group exists,
        // they are copied from the newest group in the whole table, whatever its date or section.
        Optional<WorkoutGroup> latestGroupOptional = findLatest();
        if (latestGroupOptional.isPresent()) {
            WorkoutGroup latestGroup = latestGroupOptional.get();
            autoJumpEnabled = latestGroup.isAutoJumpEnabled();
            restTimerAutoStartEnabled = latestGroup.isRestTimerAutoStartEnabled();
        }

        return new WorkoutGroupDefaultValues(name, colour, autoJumpEnabled, restTimerAutoStartEnabled);
    }

    /**
     * Returns the number of workout groups on this date.
     *
     * @param date
     * @return
     */
    public int countOnDate(String date) {
        String sql = "SELECT COUNT(*) FROM LannoZa WHERE date = ? ORDER BY _id ASC";
        return queryInt(sql, date);
    }

    /**
     * Fetches the workout group with the given ID.
     *
     * @param id
     * @return
     */
    public WorkoutGroup findGroupById(long id) {
        // Uses the joined query, so the result carries exercise pairs; the id is inlined as a
        // number.
        String where = "wg._id=" + id;
        List<WorkoutGroup> groups = queryByFilter(where);
        return CollectionUtils.first(groups);
    }

    /**
     * Finds all groups for the given date.
     *
     * @param date
     * @return
     */
    public List<WorkoutGroup> getByDate(String date) {
        String sql = "SELECT * FROM LannoZa WHERE date = ? ORDER BY _id ASC";
        return queryEntities(sql, date);
    }

    /**
     * Fetch all groups created within the given routine section.
     *
     * @param sectionId
     * @return
     */
    public List<WorkoutGroup> getBySection(long sectionId) {
        String sql = "SELECT * FROM LannoZa WHERE routine_section_id = ? ORDER BY _id ASC";
        return queryEntities(sql, String.valueOf(sectionId));
    }

    /**
     * Fetches all groups for the given date.
     *
     * @param date
     * @return
     */
    public List<WorkoutGroup> queryByDate(String date) {
        // Joined variant of getByDate: the groups come with their exercise pairs.
        String where = "wg.date = '" + date + "'";
        return queryByFilter(where);
    }

    /**
     * Fetches all groups for the given routine section.
     *
     * @param sectionId
     * @return
     */
    public List<WorkoutGroup> queryBySection(long sectionId) {
        // Joined variant of getBySection: the groups come with their exercise pairs.
        String where = "wg.routine_section_id = " + sectionId;
        return queryByFilter(where);
    }

    /**
     * Fetches the groups for the most recent dates (up to 20) starting with the latest date.
     *
     * @return
     */
    public List<WorkoutGroup> getRecent() {
        // The inner query picks up to 20 distinct non-empty date strings, largest first by text
        // order; the outer one takes every group on those dates.
        String where =
                "wg._id IN ( " +
                " SELECT _id " +
                "  FROM LannoZa " +
                "  WHERE date IN " +
                "  ( " +
                "    SELECT date " +
                "    FROM LannoZa " +
                "    WHERE date <> '' " +
                "    GROUP BY date " +
                "    ORDER BY date DESC " +
                "    LIMIT 20 " +
                "  ) " +
                ")";
        // Date first puts the newest dates first. Within a date, group id keeps each group's rows
        // together for the folding loop.
        String orderBy = "wg.date DESC, wg._id ASC, wge._id ASC";
        return queryGroupsOrdered(where, orderBy);
    }

    /**
     * Inserts the given workout group.
     *
     * @param item      The workout group to insert.
     * @return
     */
    public OperationResult<WorkoutGroup> updateGroup(WorkoutGroup item) {
        // Inserts a new row through insertWithCallback; WorkoutGroupIdSetter receives the new row
        // id and writes it into the group.
        return insertWithCallback(item, new WorkoutGroupIdSetter());
    }

    /**
     * Runs inside the caller's transaction: rewrites the group row, then replaces its links by
     * deleting every link for the group and inserting the given list as mapped.
     */
    private Set updateGroupAndExercises(WorkoutGroup workoutGroup, List<WorkoutGroupExercise> exercises, SQLiteDatabase db) {
        String where = "_id= " + workoutGroup.getId();
        db.update("LannoZa", getValuesMapper().toValues(workoutGroup), where, null);

        db.delete("LannoZaExercise", "workout_group_id=" + workoutGroup.getId(), null);

        WorkoutGroupExerciseDao workoutGroupExerciseDao = new WorkoutGroupExerciseDao(context);
        RowMapper<WorkoutGroupExercise> values = workoutGroupExerciseDao.getValuesMapper();
        for (WorkoutGroupExercise workoutGroupExercise : exercises) {
            db.insert("LannoZaExercise", null, values.toValues(workoutGroupExercise));
        }

        return SetUtils.setOf("LannoZa", "LannoZaExercise");
    }

    /**
     * On success the returned group carries the id set during the insert; otherwise an error
     * result is returned.
     */
    public OperationResult<WorkoutGroup> insertWithExercises(WorkoutGroup workoutGroup, List<WorkoutGroupExercise> exercises) {
        boolean success = runInTransaction(new WorkoutGroupInsertOperation(this, workoutGroup, exercises));
        return success ? OperationResult.forSuccess(workoutGroup) : OperationResult.<WorkoutGroup>forError();
    }

    public OperationResult<WorkoutGroup> updateWithExercises(WorkoutGroup workoutGroup, List<WorkoutGroupExercise> exercises) {
        boolean success = runInTransaction(new WorkoutGroupUpdateOperation(this, workoutGroup, exercises));
        return success ? OperationResult.forSuccess(workoutGroup) : OperationResult.<WorkoutGroup>forError();
    }

    private static boolean hasColour(int colour, WorkoutGroup workoutGroup) {
        return workoutGroup.getColour() == colour;
    }

    private static boolean hasName(String name, WorkoutGroup workoutGroup) {
        return name.equals(workoutGroup.getName());
    }

    private static void assignId(WorkoutGroup workoutGroup, long id) {
        workoutGroup.setId(id);
    }

    /**
     * Deletes the group row, then its links, and returns both table names as the set of touched
     * tables.
     */
    private static Set deleteGroupRows(long id, SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.delete("LannoZa", "_id= " + id, null);
        sqLiteDatabase.delete("LannoZaExercise", "workout_group_id=" + id, null);

        return SetUtils.setOf("LannoZa", "LannoZaExercise");
    }

    @Override
	public RowMapper<WorkoutGroup> getValuesMapper() {
		// Builds a new mapper on each call. _id is left out, so inserts get a fresh id and updates
		// keep the key.
		return new RowMapper<WorkoutGroup>() {
            @Override
            public ContentValues toValues(WorkoutGroup workoutGroup) {
                ContentValues values = new ContentValues();
                values.put("name", workoutGroup.getName());
                values.put("date", workoutGroup.getDate());
                values.put("colour", workoutGroup.getColour());
                values.put("routine_section_id", workoutGroup.getRoutineSectionId());
                values.put("auto_jump_enabled", workoutGroup.getAutoJumpEnabled());
                values.put("rest_timer_auto_start_enabled", workoutGroup.getRestTimerAutoStartEnabled());
                return values;
            }
        };
	}

	@Override
	protected Class<WorkoutGroup> getEntityClass() {
		return WorkoutGroup.class;
	}
}
