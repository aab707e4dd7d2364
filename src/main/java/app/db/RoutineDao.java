/*
 * Manages workout routines in the Routine table, together with the tree stored under each one:
 * sections, section exercises with their sets, and LannoZa rows with their LannoZaExercise members
 * built from WorkoutGroup data. Copying or deleting a routine touches all of these tables.
 * copyRoutine and deleteRoutine therefore wrap the static helpers in action objects and run them
 * through runInTransaction; the helpers write through the database handed to them and return the
 * names of the tables they wrote. Plain reads and single-row writes go through the BaseDao query
 * helpers and a mapper for name and notes.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.RoutineSectionExerciseSet;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoutineDao extends BaseDao<Routine> {
    /**
     * name is required and notes may be null; the mapper writes only these two columns.
     */
    public static String createTableSql = "CREATE TABLE Routine("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT NOT NULL, "
            + "notes TEXT" + ")";

    public RoutineDao(Context context) {
        super(context);
    }

    public static void assignId(Routine instance, long id) {
        setId(instance, id);
    }

    /**
     * Static bridge that lets RoutineCopyAction reach the private instance method insertCopy.
     */
    public static Set copyRoutineTo(RoutineDao instance, String name, Routine routine, SQLiteDatabase db) {
        return instance.insertCopy(name, routine, db);
    }

    public static Set deleteRoutineById(long id, SQLiteDatabase db) {
        return deleteRoutineCascade(id, db);
    }

    /**
     * Deep-copies a routine under a new name. It walks sections, then each section's exercises,
     * then each exercise's sets, and inserts copies that point at the parent ids just returned.
     * insertOrThrow throws SQLException on a failed insert instead of returning -1, so no child is
     * linked to an id of -1 and the copy stops at the failure.
     */
    private Set insertCopy(String name, Routine routine, SQLiteDatabase db) {
        Routine routineCopy = new Routine();
        routineCopy.setName(name);
        routineCopy.setNotes(routine.getNotes());

        long newRoutineId = db.insertOrThrow(
                "Routine",
                null,
                getValuesMapper().toValues(routineCopy)
        );

        // These DAOs read the source rows and build column values; every insert in this method
        // goes through db.
        RoutineSectionDao routineSectionDao = new RoutineSectionDao(context);
        RoutineSectionExerciseDao routineSectionExerciseDao = new RoutineSectionExerciseDao(context);
        RoutineSectionExerciseSetDao routineSectionExerciseSetDao = new RoutineSectionExerciseSetDao(context);
        WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(context);

        RowMapper<RoutineSection> routineSectionConverter = routineSectionDao.getValuesMapper();
        RowMapper<RoutineSectionExercise> routineSectionExerciseConverter = routineSectionExerciseDao.getValuesMapper();
        RowMapper<RoutineSectionExerciseSet> routineSectionExerciseSetConverter = routineSectionExerciseSetDao.getValuesMapper();

        List<RoutineSection> sections = routineSectionDao.getByRoutine(routine.getId());

        // Maps an original workout group id to the id of its copy, so exercises that shared a
        // group in the source also share one new group. Example: exercises A and B are both in
        // group 9. A inserts a new LannoZa row, say id 42, and stores 9 to 42; B finds 42 and only
        // adds its LannoZaExercise row.
        Map<Long, Long> originalSectionIdToSuperSetId = new HashMap<>();

        for (RoutineSection section : sections) {
            RoutineSection copySection = new RoutineSection();
            copySection.setName(section.getName());
            copySection.setSortOrder(section.getSortOrder());
            copySection.setRoutineId(newRoutineId);

            long newRoutineSectionId = db.insertOrThrow(
                    "RoutineSection",
                    null,
                    routineSectionConverter.toValues(copySection)
            );

            List<RoutineSectionExercise> exercises = routineSectionExerciseDao.getBySection(section.getId());

            for (RoutineSectionExercise exercise : exercises) {
                RoutineSectionExercise copyRoutineSectionExercise = new RoutineSectionExercise();
                copyRoutineSectionExercise.setRoutineSectionId(newRoutineSectionId);
                copyRoutineSectionExercise.setExerciseId(exercise.getExerciseId());
                copyRoutineSectionExercise.setSortOrder(exercise.getSortOrder());
                copyRoutineSectionExercise.setPopulateSetsTypeValue(exercise.getPopulateSetsTypeValue());

                long newRoutineSectionExerciseId = db.insertOrThrow(
                        "RoutineSectionExercise",
                        null,
                        routineSectionExerciseConverter.toValues(copyRoutineSectionExercise)
                );

                // Reads the sets of the source section exercise by its id; the copies are attached
                // to the new section exercise id.
                List<RoutineSectionExerciseSet> exerciseSets = routineSectionExerciseSetDao.getSetsForSection(exercise.getId());

                for (RoutineSectionExerciseSet set : exerciseSets) {
                    RoutineSectionExerciseSet routineSectionExerciseSet = new RoutineSectionExerciseSet();
                    routineSectionExerciseSet.setRoutineSectionExerciseId(newRoutineSectionExerciseId);
                    routineSectionExerciseSet.setMetricWeight(set.getMetricWeight());
                    routineSectionExerciseSet.setReps(set.getReps());
                    routineSectionExerciseSet.setDistance(set.getDistance());
                    routineSectionExerciseSet.setDurationSeconds(set.getDurationSeconds());
                    routineSectionExerciseSet.setUnit(set.getUnit());
                    routineSectionExerciseSet.setSortOrder(set.getSortOrder());

                    db.insertOrThrow(
                            "RoutineSectionExerciseSet",
                            null,
                            routineSectionExerciseSetConverter.toValues(routineSectionExerciseSet)
                    );
                }

                // A group id of 0 or less means the exercise is in no group, so no group rows are
                // copied for it.
                long sectionWorkoutGroupId = exercise.getWorkoutGroupId();

                if (sectionWorkoutGroupId > 0) {
                    Long supersetId = originalSectionIdToSuperSetId.get(sectionWorkoutGroupId);

                    if (supersetId == null) {
                        WorkoutGroup originalSuperSet = workoutGroupDao.getById(sectionWorkoutGroupId);

                        WorkoutGroup workoutGroup = new WorkoutGroup();
                        workoutGroup.setName(originalSuperSet.getName());
                        // Copied groups and their member rows get an empty date. They are tied to
                        // the new section through routine_section_id, the column that
                        // deleteRoutineCascade deletes them by.
                        workoutGroup.setDate("");
                        workoutGroup.setColour(originalSuperSet.getColour());
                        workoutGroup.setRoutineSectionId(newRoutineSectionId);
                        workoutGroup.setAutoJumpEnabled(originalSuperSet.getAutoJumpEnabled());
                        workoutGroup.setRestTimerAutoStartEnabled(originalSuperSet.getRestTimerAutoStartEnabled());

                        supersetId = db.insertOrThrow(
                                "LannoZa",
                                null,
                                workoutGroupDao.getValuesMapper().toValues(workoutGroup)
                        );

                        originalSectionIdToSuperSetId.put(sectionWorkoutGroupId, supersetId);
                    }

                    WorkoutGroupExercise workoutGroupExercise = new WorkoutGroupExercise();
                    workoutGroupExercise.setWorkoutGroupId(supersetId);
                    workoutGroupExercise.setExerciseId(copyRoutineSectionExercise.getExerciseId());
                    workoutGroupExercise.setDate("");
                    workoutGroupExercise.setRoutineSectionId(newRoutineSectionId);
                    db.insertOrThrow("LannoZaExercise", null,
                            new WorkoutGroupExerciseDao(context).getValuesMapper().toValues(workoutGroupExercise));
                }
            }
        }

        // Reports all six tables as written, even when the source routine had no sections.
        return SetUtils.setOf(
                "Routine",
                "RoutineSection",
                "RoutineSectionExercise",
                "RoutineSectionExerciseSet",
                "LannoZa",
                "LannoZaExercise"
        );
    }

    /**
     * Deletes children before parents: sets, then section exercises, then group exercises and
     * groups, then sections, then the routine. Each subquery finds its ids through parent rows, so
     * deleting a parent earlier would leave its children behind.
     */
    private static Set deleteRoutineCascade(long id, SQLiteDatabase db) {
        int deletedHits;

        deletedHits = db.delete(
                "RoutineSectionExerciseSet",
                "routine_section_exercise_id IN (  SELECT _id   FROM RoutineSectionExercise   WHERE routine_section_id IN   (    SELECT _id     FROM RoutineSection     WHERE routine_id = "
                        + id + "   ) )",
                null
        );
        AppLog.logDebug("routine section exercise sets deleted: " + deletedHits);

        deletedHits = db.delete(
                "RoutineSectionExercise",
                "routine_section_id IN (  SELECT _id   FROM RoutineSection   WHERE routine_id = " + id + " )",
                null
        );
        AppLog.logDebug("routine section exercises deleted: " + deletedHits);

        deletedHits = db.delete(
                "LannoZaExercise",
                "routine_section_id IN (  SELECT _id   FROM RoutineSection   WHERE routine_id = " + id + " )",
                null
        );
        AppLog.logDebug("group exercises deleted: " + deletedHits);

        deletedHits = db.delete(
                "LannoZa",
                "routine_section_id IN (  SELECT _id   FROM RoutineSection   WHERE routine_id = " + id + " )",
                null
        );
        AppLog.logDebug("groups deleted: " + deletedHits);

        deletedHits = db.delete(
                "RoutineSection",
                "routine_id = " + id,
                null
        );
        AppLog.logDebug("routine sections deleted: " + deletedHits);

        deletedHits = db.delete(
                "Routine",
                "_id = " + id,
                null
        );
        AppLog.logDebug("routines deleted: " + deletedHits);

        // Names the six tables whatever number of rows each delete removed.
        return SetUtils.setOf(
                "RoutineSectionExerciseSet",
                "RoutineSectionExercise",
                "LannoZaExercise",
                "LannoZa",
                "RoutineSection",
                "Routine"
        );
    }

    private static void setId(Routine routine, long id) {
        routine.setId(id);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * Runs the deep copy inside runInTransaction; the boolean comes from that helper.
     */
    public boolean copyRoutine(Routine routine, String name) {
        return runInTransaction(new RoutineCopyAction(this, name, routine));
    }

    @Override
    protected String getTableName() {
        return "Routine";
    }

    /**
     * Deletes the routine and its whole tree inside runInTransaction.
     */
    public boolean deleteRoutine(long id) {
        return runInTransaction(new RoutineDeleteAction(id));
    }

    /**
     * name is bound as a query argument, and any matching row counts as a clash. SQLite's default
     * = comparison is case-sensitive.
     */
    public boolean nameExists(String name) {
        String query = "SELECT COUNT(*) FROM Routine"
                + " WHERE name = ?";

        return queryInt(query, name) > 0;
    }

    /**
     * Same query as queryById, but returns the entity from querySingleEntity instead of an
     * Optional.
     */
    public Routine findById(long id) {
        String query = "SELECT * FROM Routine"
                + " WHERE _id=" + id;

        return querySingleEntity(query);
    }

    public List<Routine> getAll() {
        String query = "SELECT * FROM Routine"
                + " ORDER BY name ASC";

        return queryEntities(query);
    }

    public int count() {
        String query = "SELECT COUNT(*) FROM Routine";

        return queryInt(query);
    }

    public Optional<Routine> queryById(long id) {
        String query = "SELECT * FROM Routine"
                + " WHERE _id=" + id;

        return querySingleOptionalEntity(query);
    }

    /**
     * Flattens the routine into one list where a RoutineSection header, carrying only id and name,
     * comes before each run of exercises with the same section id. This relies on getByRoutine
     * returning each section's exercises next to each other; a broken run would produce a second
     * header. Example: exercises in sections 3, 3 and 5 give [section 3, ex, ex, section 5, ex].
     */
    public List<Object> getRoutineItems(long routineId) {
        RoutineSectionExerciseDao routineSectionExerciseDao = new RoutineSectionExerciseDao(context);

        List<RoutineSectionExercise> sectionExercises = routineSectionExerciseDao.getByRoutine(routineId);

        List<Object> items = new ArrayList<>();

        // -1 can never equal a positive AUTOINCREMENT id, so the first exercise always opens a
        // header.
        long lastRoutineSectionId = -1;
        for (RoutineSectionExercise exercise : sectionExercises) {
            if (exercise.getRoutineSectionId() != lastRoutineSectionId) {
                RoutineSection routineSection = new RoutineSection();
                routineSection.setId(exercise.getRoutineSectionId());
                routineSection.setName(exercise.getRoutineSectionName());
                items.add(routineSection);
                lastRoutineSectionId = exercise.getRoutineSectionId();
            }

            items.add(exercise);
        }

        return items;
    }

    public OperationResult<Routine> insertRoutine(Routine routine) {
        // Inserts name and notes and lets RoutineIdSetter copy the new row id onto the routine.
        return insertWithCallback(routine, new RoutineIdSetter());
    }

    public OperationResult<Routine> updateRoutine(Routine routine) {
        return updateEntityResult(routine, "_id=" + routine.getId());
    }

    @Override
    public RowMapper<Routine> getValuesMapper() {
        // Builds a new mapper on each call. _id is left out, so updateRoutine never rewrites the
        // key.
        return new RowMapper<Routine>() {
            @Override
            public ContentValues toValues(Routine model) {
                ContentValues values = new ContentValues();
                values.put("name", model.getName());
                values.put("notes", model.getNotes());
                return values;
            }
        };
    }

    @Override
    protected Class<Routine> getEntityClass() {
        return Routine.class;
    }
}
