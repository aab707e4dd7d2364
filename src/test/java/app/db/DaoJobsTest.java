/*
 * Checks the DAO jobs that span several tables: copying a routine with its sections and workout
 * group, copying a day's sets with their comments and groups, changing an exercise's weight unit,
 * moving and totalling workout times, and listing measurements. Each test starts from a freshly
 * seeded database, with async tasks run inline, and reads results back through raw SQL counts or
 * DAO queries. Routine-based groups carry a section id and an empty date, while workout-based
 * groups carry a date and section 0.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;

import app.store.DatabaseHelper;

import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseWeightUnit;
import com.github.talderia.galtavo.model.ExerciseWeightUnitChangeType;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.TrainingLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.threeten.bp.OffsetDateTime;

/**
 * The jobs of the other DAOs that lean on the set log and its helpers: copying routines and
 * workouts with their groups and comments, unit changes, workout times.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoJobsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Returns the first column of the first row as a long, so it serves for COUNT queries and also
     * for reading a single _id.
     */
    private long count(String sql) {
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance(context).getReadableDatabase(), sql, null);
    }

    /**
     * Builds one workout group member; the date is empty for routine groups and set for workout
     * groups.
     */
    private static WorkoutGroupExercise member(long exerciseId, long sectionId, String date) {
        WorkoutGroupExercise member = new WorkoutGroupExercise();
        member.setExerciseId(exerciseId);
        member.setRoutineSectionId(sectionId);
        member.setDate(date);
        return member;
    }

    /**
     * Builds a workout group with a fixed name and colour, so only the date and section vary
     * between tests.
     */
    private static WorkoutGroup group(String date, long sectionId) {
        WorkoutGroup group = new WorkoutGroup();
        group.setName("Group 1");
        group.setDate(date);
        group.setColour(7);
        group.setRoutineSectionId(sectionId);
        return group;
    }

    @Test
    public void copiedRoutineKeepsItsSectionsExercisesAndWorkoutGroup() {
        Routine routine = new Routine();
        routine.setName("Push");
        // The insert sets the routine's id, which the section below relies on.
        new RoutineDao(context).insertRoutine(routine);
        RoutineSection section = new RoutineSection();
        section.setName("A");
        section.setRoutineId(routine.getId());
        new RoutineSectionDao(context).insert(section);
        List<WorkoutGroupExercise> members = new ArrayList<>();
        // Exercises 37 and 38 are seeded ids, so no exercises need to be created.
        for (long exerciseId : new long[]{37, 38}) {
            RoutineSectionExercise exercise = new RoutineSectionExercise();
            exercise.setRoutineSectionId(section.getId());
            exercise.setExerciseId(exerciseId);
            new RoutineSectionExerciseDao(context).insert(exercise);
            members.add(member(exerciseId, section.getId(), ""));
        }
        // Groups both section exercises, so the copy has a workout group to carry over.
        new WorkoutGroupDao(context).insertWithExercises(group("", section.getId()), members);

        assertTrue(new RoutineDao(context).copyRoutine(routine, "Push copy"));

        assertEquals(2, count("SELECT COUNT(*) FROM Routine"));
        // Two section exercises in the original plus two in the copy.
        assertEquals(4, count("SELECT COUNT(*) FROM RoutineSectionExercise"));
        assertEquals(2, count("SELECT COUNT(*) FROM LannoZa"));
        // The newest group, the one with the highest _id, must point its two members at the copied
        // section rather than the original.
        assertEquals(2, count("SELECT COUNT(*) FROM LannoZaExercise WHERE routine_section_id != "
                + section.getId() + " AND workout_group_id = (SELECT MAX(_id) FROM LannoZa)"));
    }

    @Test
    public void copiedWorkoutKeepsCommentsAndWorkoutGroups() {
        TrainingLogDao dao = new TrainingLogDao(context);
        for (long exerciseId : new long[]{37, 38}) {
            TrainingLog log = new TrainingLog(exerciseId, 0, "2024-03-05");
            log.setMetricWeight(60);
            log.setReps(8);
            dao.saveLog(log);
            // Gives each of the two sets one comment, so copies can be checked for their comments.
            new CommentDao(context).insertComment(new Comment("2024-03-05", 1, log.getId(), "ok"));
        }
        List<WorkoutGroupExercise> members = new ArrayList<>();
        members.add(member(37, 0, "2024-03-05"));
        members.add(member(38, 0, "2024-03-05"));
        new WorkoutGroupDao(context).insertWithExercises(group("2024-03-05", 0), members);

        List<TrainingLog> logs = dao.queryLogsOnDate("2024-03-05");
        for (TrainingLog log : logs) {
            // Only the in-memory dates change; the insert below writes these logs as new rows on
            // the new date.
            log.setDate("2024-03-06");
        }
        assertTrue(dao.insertLogsWithIds(logs, true).isSuccess());
        // Recreates the day's workout group for the copied logs on the new date.
        assertTrue(dao.saveWorkoutGroups(logs, "2024-03-06"));

        List<TrainingLog> copies = dao.queryLogsOnDate("2024-03-06");
        assertEquals(2, copies.size());
        assertEquals(1, copies.get(0).getCommentCount());
        // The copied logs must point at the group stored for the new date, found by its _id.
        assertEquals(count("SELECT _id FROM LannoZa WHERE date = '2024-03-06'"), copies.get(0).getWorkoutGroupId());
        assertEquals(copies.get(0).getWorkoutGroupId(), copies.get(1).getWorkoutGroupId());
        assertEquals(2, dao.queryLogsOnDate("2024-03-05").size());
        // Two original comments plus one copy for each copied set.
        assertEquals(4, count("SELECT COUNT(*) FROM Comment"));
    }

    @Test
    public void changingTheWeightUnitConvertsStoredWeights() {
        TrainingLogDao logDao = new TrainingLogDao(context);
        TrainingLog log = new TrainingLog(37, 0, "2024-03-05");
        log.setMetricWeight(100);
        log.setReps(5);
        logDao.saveLog(log);
        ExerciseDao exerciseDao = new ExerciseDao(context);
        Exercise exercise = exerciseDao.getById(37);
        exercise.setWeightUnitId(ExerciseWeightUnit.Imperial.getId());

        // The stored 100 is treated as pounds after the switch to imperial and converted to
        // kilograms: 100 × 0.45359 is 45.359.
        assertTrue(exerciseDao.updateExerciseWithType(exercise, ExerciseWeightUnitChangeType.ChangeUnit));

        assertEquals(45.359, logDao.queryLogsForExercise(37).get(0).getMetricWeight(), 0.001);
    }

    @Test
    public void workoutTimeIsSavedMovedAndTotalled() {
        WorkoutTimeDao dao = new WorkoutTimeDao(context);
        OffsetDateTime start = OffsetDateTime.parse("2024-03-05T10:00:00+01:00");
        assertTrue(dao.saveWorkoutTime("2024-03-05", start, start.plusMinutes(90)).isSuccess());

        assertTrue(dao.tryMoveWorkoutDate("2024-03-05", "2024-03-07"));

        assertFalse(dao.findByDate("2024-03-05").isPresent());
        assertEquals("2024-03-07", dao.findByDate("2024-03-07").get().getWorkoutDate());
        // The 90-minute session is 5400 seconds, and it still counts after its date has moved.
        assertEquals(5400, dao.getTotalDurationSeconds(null, null, 0));
    }

    @Test
    public void workoutTimeMovedToItsOwnDateIsKept() {
        WorkoutTimeDao dao = new WorkoutTimeDao(context);
        OffsetDateTime start = OffsetDateTime.parse("2024-03-05T10:00:00+01:00");
        assertTrue(dao.saveWorkoutTime("2024-03-05", start, start.plusMinutes(90)).isSuccess());

        // Moving a time to the date it already has must succeed and keep the row.
        assertTrue(dao.tryMoveWorkoutDate("2024-03-05", "2024-03-05"));

        assertTrue(dao.findByDate("2024-03-05").isPresent());
    }

    @Test
    public void measurementsAreListedWithUnitsAndRecordsKeepTheLatest() {
        List<Measurement> measurements = new MeasurementDao(context).getAllWithUnits();
        // The seeded list has 15 measurements, with Bodyweight first and a percent unit second.
        assertEquals(15, measurements.size());
        assertEquals("Bodyweight", measurements.get(0).getName());
        assertEquals("%", measurements.get(1).getUnitShortName());

        MeasurementRecordDao records = new MeasurementRecordDao(context);
        // The newer date is added first, so the latest record must be chosen by date and not by
        // insertion order.
        for (String date : new String[]{"2024-03-07", "2024-03-05"}) {
            MeasurementRecord record = new MeasurementRecord();
            record.setMeasurementId(1);
            record.setDate(date);
            record.setTime("08:00:00");
            record.setValue(date.endsWith("7") ? 80.5 : 81);
            assertTrue(records.addRecord(record).isSuccess());
        }
        // The record from the seventh, 80.5, is the latest by date.
        assertEquals(80.5, records.getLatestRecord(1).getValue(), 0);
    }
}
