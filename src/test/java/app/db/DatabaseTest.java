/*
 * Runs the database layer against a real SQLite file under Robolectric: creating and seeding a
 * fresh database, upgrading a hand-built version-1 file, and the set log DAO's saving, totals,
 * personal records, comment handling, deletes and unit conversions, plus several one-off
 * migrations. Each test resets the database helper, runs async tasks inline and works through a
 * TrainingLogDao built on the fresh database. Sets are written with the log helper, which asserts
 * each save succeeded, and outcomes are read through DAO queries or raw counts and SQL.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.migration.AutoJumpMigration;
import app.migration.DistanceMigration;
import app.migration.MeasurementMigration;
import app.migration.PopulateSetsMigration;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.model.BreakdownItem;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.DeleteWorkoutHistoryResult;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogWithComment;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The database layer on a real SQLite file: creation and seeding, upgrades, the set log DAO and
 * the cascades and unit conversions its jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Seeded exercise ids; the first test pins 37's name as the flat barbell bench press.
     */
    private static final long BENCH_PRESS = 37;
    private static final long RUNNING = 95;

    private Context context;
    private TrainingLogDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dao = new TrainingLogDao(context);
    }

    private SQLiteDatabase db() {
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Counts a table's rows with queryNumEntries, taking a table name rather than SQL.
     */
    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db(), table);
    }

    /**
     * Saves one set and fails the test if the save fails; the returned log carries the id the save
     * gave it.
     */
    private TrainingLog log(long exerciseId, String date, double kg, int reps) {
        TrainingLog log = new TrainingLog(exerciseId, 0, date);
        log.setMetricWeight(kg);
        log.setReps(reps);
        assertTrue(dao.saveLog(log).isSuccess());
        return log;
    }

    @Test
    public void freshDatabaseIsCreatedAndSeededInTheChosenUnits() {
        AppSettings.setUnitSystem(false);
        // A new database is created at version 22, with the seeded row counts below.
        assertEquals(22, db().getVersion());
        assertEquals(8, count("Category"));
        assertEquals(96, count("exercise"));
        assertEquals(2, count("Barbell"));
        assertEquals(23, count("Plate"));
        assertEquals(6, count("MeasurementUnit"));
        assertEquals(15, count("Measurement"));
        assertEquals("Flat Barbell Bench Press", DatabaseUtils.stringForQuery(db(),
                "SELECT name FROM exercise WHERE _id = ?", new String[]{"" + BENCH_PRESS}));
        // imperial: Bodyweight in pounds (3), body parts in inches (5)
        assertEquals(3, DatabaseUtils.longForQuery(db(), "SELECT unit_id FROM Measurement WHERE _id = 1", null));
        assertEquals(5, DatabaseUtils.longForQuery(db(), "SELECT unit_id FROM Measurement WHERE _id = 3", null));
    }

    @Test
    public void upgradeFromVersionOneKeepsTheLoggedSets() {
        // Writes a version-1 schema and one set to the same file name the helper opens, so the
        // next DAO call finds an old database and upgrades it.
        context.getDatabasePath("database.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("database.db"), null);
        old.execSQL("CREATE TABLE Category (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        old.execSQL("CREATE TABLE exercise (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, category_id INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE training_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_id INTEGER NOT NULL, date DATE NOT NULL, metric_weight INTEGER NOT NULL, reps INTEGER NOT NULL)");
        old.execSQL("INSERT INTO Category (name) VALUES ('Chest')");
        old.execSQL("INSERT INTO exercise (name, category_id) VALUES ('Bench', 1)");
        old.execSQL("INSERT INTO training_log (exercise_id, date, metric_weight, reps) VALUES (1, '2012-01-02', 60, 8)");
        old.setVersion(1);
        // The file is closed before any DAO call, so the helper opens it afresh and runs the
        // upgrade.
        old.close();

        List<TrainingLog> logs = dao.queryLogsOnDate("2012-01-02");
        assertEquals(1, logs.size());
        assertEquals("Bench", logs.get(0).getExerciseName());
        assertEquals(60, logs.get(0).getMetricWeight(), 0);
        assertEquals(8, logs.get(0).getReps());
        // After the upgrade the old set is still readable with its exercise name, weight and reps,
        // and the file is at version 22.
        assertEquals(22, db().getVersion());
        assertEquals(2, count("Category"));
        // These counts pin the rows the upgrade steps add to the old single category and exercise.
        assertEquals(9, count("exercise"));
        assertEquals(0, count("WorkoutTime"));
    }

    @Test
    public void setsAreSavedReadUpdatedAndTotalled() {
        TrainingLog first = log(BENCH_PRESS, "2024-03-05", 100, 5);
        log(BENCH_PRESS, "2024-03-05", 110, 3);
        log(BENCH_PRESS, "2024-03-07", 90, 10);

        List<TrainingLog> day = dao.queryLogsOnDate("2024-03-05");
        assertEquals(Arrays.asList(100.0, 110.0), Arrays.asList(day.get(0).getMetricWeight(), day.get(1).getMetricWeight()));
        assertEquals("Flat Barbell Bench Press", day.get(0).getExerciseName());

        first.setReps(6);
        // Updates the first set to 6 reps before the totals, so every total below sees the change.
        assertTrue(dao.updateLog(first, false));
        assertEquals(6, dao.queryLogsForExerciseOnDate("2024-03-05", BENCH_PRESS).get(0).getReps());

        assertEquals(3, dao.totalSetsForExercise(BENCH_PRESS, null, null).getTotalSets());
        // Reps are 6 + 3 + 10 = 19 after the update.
        assertEquals(19, dao.totalRepsForCategory(BENCH_PRESS, null, null).getTotalReps());
        // Volume is 100 × 6 + 110 × 3 + 90 × 10, which is 600 + 330 + 900 = 1830.
        assertEquals(600 + 330 + 900, dao.totalVolumeForCategory(BENCH_PRESS, null, null).getTotalMetricVolume(), 0.001);
        assertEquals(2, dao.totalWorkoutsForExercise(4, null, null).getTotalWorkouts());
        // The fifth has 600 + 330 = 930 of volume against 900 on the seventh, so it is the best
        // workout.
        assertEquals("2024-03-05", dao.maxWorkoutVolume(BENCH_PRESS, null, null).get().getWorkoutDate());
        assertEquals(10, dao.findBestByReps(BENCH_PRESS, null, null).get().getReps());
        assertEquals(110, dao.findTopLogByWeight(BENCH_PRESS, null, null, 0).get().getMetricWeight(), 0);
    }

    @Test
    public void personalRecordsFollowDateOrder() {
        TrainingLog a = log(BENCH_PRESS, "2024-01-01", 100, 5);
        TrainingLog b = log(BENCH_PRESS, "2024-01-02", 90, 5);
        TrainingLog c = log(BENCH_PRESS, "2024-01-03", 105, 3);

        // A first refresh marks 100×5 and then 105×3 as records and reports a change; a second
        // refresh finds nothing to change.
        assertTrue(dao.refreshPersonalRecords(BENCH_PRESS).updated);
        assertFalse(dao.refreshPersonalRecords(BENCH_PRESS).updated);
        List<TrainingLog> logs = dao.queryLogsForExercise(BENCH_PRESS);
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(logs.get(0).isPersonalRecord(),
                logs.get(1).isPersonalRecord(), logs.get(2).isPersonalRecord()));
        assertEquals(0, logs.get(2).getIsPersonalRecordFirst());

        TrainingLog candidate = new TrainingLog(BENCH_PRESS, 0, "2024-01-04");
        candidate.setMetricWeight(100);
        candidate.setReps(5);
        // 100 × 5 only equals the standing record, so it is not new, while 101 × 5 beats it.
        assertFalse(dao.isNewPersonalRecord(candidate));
        candidate.setMetricWeight(101);
        assertTrue(dao.isNewPersonalRecord(candidate));
    }

    @Test
    public void deletingARecordSetInTheBatchEditRefreshesTheRecords() {
        log(BENCH_PRESS, "2024-01-01", 100, 5);
        log(BENCH_PRESS, "2024-01-02", 105, 5);
        log(BENCH_PRESS, "2024-01-03", 103, 5);
        // Each set is 5 reps, so only 100 and then 105 are records; 103 is below 105.
        dao.refreshPersonalRecords(BENCH_PRESS);

        // Saves nothing and deletes the sets of the second, which removes the 105 record; 103 on
        // the third is then the best and must become a record.
        assertTrue(dao.saveWithCommentsBatch(new ArrayList<TrainingLogWithComment>(),
                dao.queryLogsWithCommentsOnDate(BENCH_PRESS, "2024-01-02")));
        assertTrue(dao.queryLogsForExercise(BENCH_PRESS).get(1).isPersonalRecord());
    }

    @Test
    public void reorderingMovesCommentsWithTheirSetsAndDeletingRemovesThem() {
        TrainingLog a = log(BENCH_PRESS, "2024-03-05", 100, 5);
        TrainingLog b = log(BENCH_PRESS, "2024-03-05", 80, 8);
        new CommentDao(context).insertComment(new Comment("2024-03-05", 1, a.getId(), "easy"));

        // Swaps the two sets; the comment stays with the 100 kg set, which now comes second.
        assertTrue(dao.reorderLogs(Arrays.asList(a, b), Arrays.asList(b, a)));
        List<TrainingLog> day = dao.queryLogsOnDate("2024-03-05");
        assertEquals(80, day.get(0).getMetricWeight(), 0);
        assertEquals(0, day.get(0).getCommentCount());
        assertEquals(1, day.get(1).getCommentCount());

        // Deleting the day's sets also removes the comment attached to one of them.
        assertTrue(dao.deleteLogsAndRefresh(day));
        assertEquals(0, count("training_log"));
        assertEquals(0, count("Comment"));
    }

    @Test
    public void movedSetsTakeTheirCommentsToTheNewDate() {
        TrainingLog a = log(BENCH_PRESS, "2024-03-05", 100, 5);
        new CommentDao(context).insertComment(new Comment("2024-03-05", 1, a.getId(), "moved"));

        // The set moves to the ninth, and its comment's date is moved with it.
        assertTrue(dao.updateLogsWithDate(dao.queryLogsOnDate("2024-03-05"), "2024-03-09"));

        assertTrue(dao.queryLogsOnDate("2024-03-05").isEmpty());
        assertEquals(1, dao.queryLogsOnDate("2024-03-09").get(0).getCommentCount());
        assertEquals("2024-03-09", DatabaseUtils.stringForQuery(db(), "SELECT date FROM Comment", null));
    }

    @Test
    public void rangeDeleteRemovesOnlyTheChosenExercisesAndDates() {
        log(BENCH_PRESS, "2024-03-04", 100, 5);
        log(BENCH_PRESS, "2024-03-05", 100, 5);
        log(BENCH_PRESS, "2024-03-06", 100, 5);
        log(1, "2024-03-05", 40, 10);

        // The range covers the fifth and sixth, so two bench press sets go while the fourth, and
        // exercise 1's set on the fifth, remain.
        DeleteWorkoutHistoryResult result = dao.deleteLogsInRange(Arrays.asList(BENCH_PRESS),
                DateUtils.parseIsoDate("2024-03-05"), DateUtils.parseIsoDate("2024-03-06"));

        assertTrue(result.isSuccess());
        assertEquals(2, result.getTrainingLogsDeletedCount());
        assertEquals(Arrays.asList("2024-03-04"), dao.queryWorkoutDates(BENCH_PRESS));
        assertEquals(1, dao.countLogs(1));
    }

    @Test
    public void graphsTakeTheBestSetOfEachDateWithItsSetCount() {
        log(BENCH_PRESS, "2024-03-05", 100, 5);
        log(BENCH_PRESS, "2024-03-05", 100, 4);
        // On the fifth the best set is 100 × 5: the heaviest weight, with the tie between two 100
        // kg sets settled by more reps.
        log(BENCH_PRESS, "2024-03-05", 90, 8);
        log(BENCH_PRESS, "2024-03-07", 105, 2);

        List<TrainingLog> best = dao.queryWeightWithSetCountLogs(BENCH_PRESS, null, null);
        assertEquals(2, best.size());
        assertEquals(100, best.get(0).getMetricWeight(), 0);
        assertEquals(5, best.get(0).getReps());
        // By reps, the fifth's best set is 90 × 8.
        assertEquals(8, dao.queryMaxLogsByReps(BENCH_PRESS, null, null).get(0).getReps());

        List<BreakdownItem> breakdown = dao.setsBreakdownByCount(null, null);
        assertEquals("Chest", breakdown.get(0).getCategoryName());
        // Every logged set is a Chest exercise, so Chest holds the whole breakdown.
        assertEquals(100, breakdown.get(0).getPercentage(), 0.001);
    }

    @Test
    public void editedCommentsAreSavedWithTheirSets() {
        TrainingLog a = log(BENCH_PRESS, "2024-03-05", 100, 5);
        TrainingLogWithComment edited = dao.queryLogsWithCommentsOnDate(BENCH_PRESS, "2024-03-05").get(0);
        edited.setComment("felt strong");
        edited.setReps(6);

        // Saving the edited set writes both its new reps and its comment.
        assertTrue(dao.saveWithCommentsBatch(Arrays.asList(edited), new ArrayList<TrainingLogWithComment>()));

        TrainingLogWithComment saved = dao.findCommentedLog(a.getId());
        assertEquals("felt strong", saved.getComment());
        assertEquals(6, saved.getReps());
        // Passing the saved set as a deletion removes it together with its comment.
        assertTrue(dao.saveWithCommentsBatch(new ArrayList<TrainingLogWithComment>(), Arrays.asList(saved)));
        assertEquals(0, count("Comment"));
    }

    @Test
    public void deletingACategoryDeletesItsExercisesAndTheirSets() {
        log(BENCH_PRESS, "2024-03-05", 100, 5);
        log(1, "2024-03-05", 40, 10);
        CategoryDao categoryDao = new CategoryDao(context);
        // Category 4 is the one holding the bench press; exercise 1 lies outside it, so that
        // exercise's set survives.
        Category chest = categoryDao.findById(4);

        assertTrue(categoryDao.deleteCategoryWhere(chest));
        assertEquals(0, DatabaseUtils.longForQuery(db(), "SELECT COUNT(*) FROM exercise WHERE category_id = 4", null));
        assertEquals(1, count("training_log"));
        assertEquals(0, dao.countLogs(BENCH_PRESS));
    }

    @Test
    public void distancesAreTotalledInMetresAcrossUnits() {
        // One set each of 1 km, 1 mile and 1 mile, each with a distance of 1 in its unit.
        for (DistanceUnit unit : Arrays.asList(DistanceUnit.KILOMETRES, DistanceUnit.MILES, DistanceUnit.MILES)) {
            TrainingLog run = new TrainingLog(RUNNING, 1, "2024-03-05");
            run.setDistance(1);
            run.setDistanceUnitId(unit.getId());
            run.setDurationSeconds(600);
            assertTrue(dao.saveLog(run).isSuccess());
        }

        // Totals are in metres: 1000 + 2 × 1609.344.
        assertEquals(1000 + 2 * 1609.344, dao.totalDistanceForCategory(RUNNING, null, null).getTotalDistanceMetres(), 0.001);
        // Miles are used twice against once for kilometres, so they are the most used unit.
        assertEquals(DistanceUnit.MILES, dao.mostUsedDistanceUnit(RUNNING, null, null, DistanceUnit.METRES));
        // The largest single distance is one mile, 1609.344 metres.
        assertEquals(1609.344, dao.cardioStatsByDistance(RUNNING, null, null).get().getCardioStatsValue(), 0.001);
    }

    @Test
    public void measurementMigrationCopiesBodyWeightIntoTheTracker() {
        AppSettings.setUnitSystem(false);
        // A legacy body weight entry of 80 kg is added, with the imperial unit setting on.
        db().execSQL("INSERT INTO BodyWeight (date, body_weight_metric, body_fat, comments) VALUES ('2013-02-01', 80, 0, 'x')");

        MeasurementMigration.migrate(db(), DatabaseHelper.UpgradeSource.ApplicationUpdate);

        assertEquals(1, count("MeasurementRecord"));
        // 80 kg becomes about 176.37 lb; the value is rounded to two places in SQL because
        // longForQuery returns a whole number.
        assertEquals(176.37, DatabaseUtils.longForQuery(db(), "SELECT ROUND(value * 100) FROM MeasurementRecord"
                + " WHERE measurement_id = 1 AND date = '2013-02-01'", null) / 100.0, 0.001);
    }

    @Test
    public void populateSetsMigrationUsesPlannedSetsWhereThereAreAny() {
        // In the fresh database these become section exercises 1 and 2, and only exercise 2 gets a
        // planned set.
        db().execSQL("INSERT INTO RoutineSectionExercise (routine_section_id, exercise_id) VALUES (1, 37), (1, 38)");
        db().execSQL("INSERT INTO RoutineSectionExerciseSet (routine_section_exercise_id, metric_weight, reps) VALUES (2, 60, 8)");

        PopulateSetsMigration.migrate(db());

        // Exercise 1, which has no planned set, gets type 0, and exercise 2 gets type 1.
        assertEquals("0,1", DatabaseUtils.stringForQuery(db(),
                "SELECT GROUP_CONCAT(populate_sets_type) FROM (SELECT populate_sets_type FROM RoutineSectionExercise ORDER BY _id)", null));
    }

    @Test
    public void autoJumpMigrationGivesEveryGroupTheFormerAppWideSettings() {
        // The former app-wide rest-timer auto-start setting is on, and the group starts with auto
        // jump off.
        AppSettings.setRestTimerAutoStart(true);
        db().execSQL("INSERT INTO LannoZa (name, date, colour, auto_jump_enabled) VALUES ('A', '2017-01-01', 0, 0)");

        AutoJumpMigration.migrate(db());

        // After the migration the group has both auto jump and rest timer auto-start turned on.
        assertEquals("1,1", DatabaseUtils.stringForQuery(db(),
                "SELECT auto_jump_enabled || ',' || rest_timer_auto_start_enabled FROM LannoZa", null));
    }

    @Test
    public void distanceMigrationMovesCardioValuesOutOfWeightAndReps() {
        // A running set logged the old way, with distance 5 stored as weight and 1800 seconds
        // stored as reps.
        log(RUNNING, "2014-05-01", 5, 1800);
        log(BENCH_PRESS, "2014-05-01", 100, 5);

        DistanceMigration.migrate(db());

        TrainingLog run = dao.queryLogsForExercise(RUNNING).get(0);
        assertEquals(5, run.getDistance(), 0);
        assertEquals(1800, run.getDurationSeconds());
        assertEquals(0, run.getMetricWeight(), 0);
        // The bench press set is not a cardio set, so its weight is left as it was.
        assertEquals(100, dao.queryLogsForExercise(BENCH_PRESS).get(0).getMetricWeight(), 0);
    }
}
