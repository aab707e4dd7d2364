package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import app.cursor.CursorReader;
import app.estimate.EstimatedRecordCalculator;
import app.exercise.goal.ExerciseGoal;
import app.exercise.goal.ExerciseGoalQuery;
import app.mapping.RowMapper;

import com.github.talderia.galtavo.feature.calendar.CalendarFragment;
import com.github.talderia.galtavo.model.BreakdownItem;
import com.github.talderia.galtavo.model.CardioStatsValue;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.model.MaxWorkoutDistance;
import com.github.talderia.galtavo.model.MaxWorkoutDuration;
import com.github.talderia.galtavo.model.MaxWorkoutReps;
import com.github.talderia.galtavo.model.MaxWorkoutVolume;
import com.github.talderia.galtavo.model.MaxWorkoutWeight;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.DeleteWorkoutHistoryResult;
import com.github.talderia.galtavo.model.RepMax;
import com.github.talderia.galtavo.model.RepMaxGridFilterExercise;
import com.github.talderia.galtavo.model.RepMaxGridItem;
import com.github.talderia.galtavo.model.TotalDistance;
import com.github.talderia.galtavo.model.TotalDuration;
import com.github.talderia.galtavo.model.TotalReps;
import com.github.talderia.galtavo.model.TotalSets;
import com.github.talderia.galtavo.model.TotalVolume;
import com.github.talderia.galtavo.model.TotalWeight;
import com.github.talderia.galtavo.model.TotalWorkouts;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogExportItem;
import com.github.talderia.galtavo.model.TrainingLogHistoryItem;
import com.github.talderia.galtavo.model.TrainingLogWithComment;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.Holder;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The logged sets (table training_log): saving, moving, reordering and deleting them with their
 * comments and workout groups, the personal record flags, and the statistics read from them.
 * Weights are kept in kilograms; a distance is kept in its own unit (column unit).
 */
public class TrainingLogDao extends BaseDao<TrainingLog> {

    /** Comment.owner_type_id of a set's comment; owner_id is the training_log _id. */
    static final long COMMENT_OWNER_TYPE_LOG = 1;

    private static final String LOG_COLUMNS = "t.*, e.name AS exercise_name, e.exercise_type_id,"
            + " e.weight_unit_id AS exercise_weight_unit_id,"
            + " wg._id AS workout_group_id, wg.name AS workout_group_name,"
            + " wg.colour AS workout_group_colour,"
            + " (SELECT COUNT(*) FROM Comment co WHERE co.owner_type_id = 1 AND co.owner_id = t._id)"
            + " AS comment_count";

    private static final String LOG_JOINS = " FROM training_log t"
            + " INNER JOIN exercise e ON e._id = t.exercise_id"
            + " LEFT JOIN LannoZaExercise wge ON wge.exercise_id = t.exercise_id AND wge.date = t.date"
            + " LEFT JOIN LannoZa wg ON wg._id = wge.workout_group_id";

    private static final String SELECT_LOGS = "SELECT " + LOG_COLUMNS + LOG_JOINS;

    /** The set's comment as column comment (alias co, clear of the joins' aliases). */
    private static final String COMMENT_COLUMN = ", (SELECT co.comment FROM Comment co"
            + " WHERE co.owner_type_id = 1 AND co.owner_id = t._id) AS comment";

    private static final RowMapper<TrainingLog> logValues = new RowMapper<TrainingLog>() {
        @Override
        public ContentValues toValues(TrainingLog log) {
            ContentValues values = new ContentValues();
            values.put("date", log.getDate());
            values.put("exercise_id", log.getExerciseId());
            values.put("metric_weight", log.getMetricWeight());
            values.put("reps", log.getReps());
            values.put("unit", log.getDistanceUnitId());
            values.put("routine_section_exercise_set_id", log.getRoutineSectionExerciseSetId());
            values.put("timer_auto_start", log.getTimerAutoStart());
            values.put("is_personal_record", (log.isPersonalRecord() ? 1 : 0));
            values.put("is_personal_record_first", log.getIsPersonalRecordFirst());
            values.put("is_complete", (log.isComplete() ? 1 : 0));
            values.put("is_pending_update", (log.isPendingUpdate() ? 1 : 0));
            values.put("distance", log.getDistance());
            values.put("duration_seconds", log.getDurationSeconds());
            return values;
        }
    };

    public TrainingLogDao(Context context) {
        super(context);
    }

    /**
     * The final schema. Databases from version 1 get the later columns through the upgrade steps.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE training_log ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date DATE NOT NULL, "
                + "exercise_id INTEGER NOT NULL, "
                + "metric_weight REAL NOT NULL, "
                + "reps INTEGER NOT NULL, "
                + "unit INTEGER NOT NULL DEFAULT 0, "
                + "routine_section_exercise_set_id INTEGER NOT NULL DEFAULT 0, "
                + "timer_auto_start INTEGER NOT NULL DEFAULT 0, "
                + "is_personal_record INTEGER NOT NULL DEFAULT 0, "
                + "is_personal_record_first INTEGER NOT NULL DEFAULT 0, "
                + "is_complete INTEGER NOT NULL DEFAULT 0, "
                + "is_pending_update INTEGER NOT NULL DEFAULT 0, "
                + "distance REAL NOT NULL DEFAULT 0, "
                + "duration_seconds INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * The distance of a row in metres: the stored distance times the metres of its unit.
     */
    public static String distanceSqlColumn() {
        StringBuilder sql = new StringBuilder("(CASE unit");
        for (DistanceUnit unit : DistanceUnit.values()) {
            sql.append(" WHEN ").append(unit.getId()).append(" THEN distance * ")
                    .append(DistanceUnit.getDistanceInMetres(1, unit));
        }
        return sql.append(" ELSE distance END)").toString();
    }

    @Override
    protected String getTableName() {
        return "training_log";
    }

    @Override
    protected RowMapper<TrainingLog> getValuesMapper() {
        return logValues;
    }

    @Override
    protected Class<TrainingLog> getEntityClass() {
        return TrainingLog.class;
    }

    // ---- helpers run by the transaction bodies and mappers of this package ----

    public static boolean matchesCategoryId(long categoryId, Category category) {
        return category.getId() == categoryId;
    }

    public static Object mapRow(Cursor cursor) {
        return new CursorReader<TrainingLog>().read(cursor, TrainingLog.class);
    }

    public static String idToString(Long id) {
        return String.valueOf(id);
    }

    public static String getLogId(TrainingLog log) {
        return String.valueOf(log.getId());
    }

    public static Date parseDate3(String date) {
        return parseIsoDate(date);
    }

    public static Date parseDate4(String date) {
        return parseIsoDate(date);
    }

    private static Date parseIsoDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not an ISO date: " + date, e);
        }
    }

    public static void setLogDate(String date, TrainingLog log) {
        log.setDate(date);
    }

    public static void setLogId(TrainingLog log, long id) {
        log.setId(id);
    }

    public static void insertComment(long logId, RowMapper commentValues, SQLiteDatabase db,
                                     Comment comment) {
        comment.setOwnerTypeId(COMMENT_OWNER_TYPE_LOG);
        comment.setOwnerId(logId);
        comment.setId(db.insertOrThrow("Comment", null, commentValues.toValues(comment)));
    }

    public static void updateCommentOwner(TrainingLog log, SQLiteDatabase db, Comment comment) {
        ContentValues values = new ContentValues();
        values.put("owner_id", log.getId());
        values.put("date", log.getDate());
        db.update("Comment", values, "_id = ?", new String[]{String.valueOf(comment.getId())});
    }

    public static void refreshRecordIfWeightReps(TrainingLogDao dao, TrainingLogWithComment log) {
        if (log.getExerciseType().hasExactly(ExerciseField.WEIGHT, ExerciseField.REPS)) {
            dao.refreshPersonalRecords(log.getExerciseId());
        }
    }

    /**
     * Updates each log's row (by id) with its values.
     */
    public static Set updateLogs(List logs, RowMapper values, SQLiteDatabase db) {
        for (Object item : logs) {
            TrainingLog log = (TrainingLog) item;
            db.update("training_log", values.toValues(log), "_id = ?", new String[]{getLogId(log)});
            ContentValues commentDate = new ContentValues();
            commentDate.put("date", log.getDate());
            db.update("Comment", commentDate, "owner_type_id = 1 AND owner_id = ?",
                    new String[]{getLogId(log)});
        }
        return SetUtils.asSet("training_log", "Comment");
    }

    /**
     * Deletes the logs and their comments; the exercise ids of the deleted logs are added to
     * exerciseIds.
     */
    public static Set deleteLogs(List logs, Set exerciseIds, SQLiteDatabase db) {
        for (Object item : logs) {
            TrainingLog log = (TrainingLog) item;
            String[] id = {getLogId(log)};
            db.delete("Comment", "owner_type_id = 1 AND owner_id = ?", id);
            db.delete("training_log", "_id = ?", id);
            exerciseIds.add(log.getExerciseId());
        }
        return SetUtils.asSet("training_log", "Comment");
    }

    /**
     * Inserts the logs as new rows. idMap receives old id to new id. With comments, the comment of
     * each source log is copied to its new row.
     */
    public static Set insertLogs(List logs, RowMapper values, Map idMap, boolean withComments,
                                 CommentDao commentDao, RowMapper commentValues, SQLiteDatabase db) {
        for (Object item : logs) {
            TrainingLog log = (TrainingLog) item;
            long oldId = log.getId();
            long newId = db.insertOrThrow("training_log", null, values.toValues(log));
            idMap.put(oldId, newId);
            if (withComments && oldId > 0) {
                Optional<Comment> comment = commentDao.findByOwner(COMMENT_OWNER_TYPE_LOG, oldId);
                if (comment.isPresent()) {
                    // the copied comment carries the date of its new log
                    comment.get().setDate(log.getDate());
                }
                comment.ifPresent(new CommentSaveCallback(newId, commentValues, db));
            }
            setLogId(log, newId);
        }
        return SetUtils.asSet("training_log", "Comment");
    }

    /**
     * Replaces the logs of one date by the given ones, in list order, so that row ids follow the
     * new order. Comments follow their logs (idMap: old id to new id).
     */
    public static Set replaceDayLogs(String date, List logs, RowMapper values, Map idMap,
                                     SQLiteDatabase db) {
        db.delete("training_log", "date = ?", new String[]{date});
        for (Object item : logs) {
            TrainingLog log = (TrainingLog) item;
            long newId = db.insertOrThrow("training_log", null, values.toValues(log));
            idMap.put(log.getId(), newId);
        }
        moveCommentOwners(idMap, db);
        for (Object item : logs) {
            TrainingLog log = (TrainingLog) item;
            setLogId(log, (Long) idMap.get(log.getId()));
        }
        return SetUtils.asSet("training_log", "Comment");
    }

    /**
     * Gives the rows of byId (row id to log) the values of their new log, and moves each comment
     * from its log's old id to the new one (byKey). cache keeps the number of rows written; rows
     * (row id to log) receives the logs with their new ids.
     */
    public static Set replaceSets(TrainingLogDao dao, Map byId, Map byKey, Holder cache,
                                  SparseArray rows, SQLiteDatabase db) {
        int written = 0;
        for (Object entry : byId.entrySet()) {
            Map.Entry<Long, TrainingLog> row = (Map.Entry<Long, TrainingLog>) entry;
            written += db.update("training_log", dao.getValuesMapper().toValues(row.getValue()),
                    "_id = ?", new String[]{String.valueOf(row.getKey())});
            setLogId(row.getValue(), row.getKey());
            rows.put(row.getKey().intValue(), row.getValue());
        }
        moveCommentOwners(byKey, db);
        cache.set(written);
        return SetUtils.asSet("training_log", "Comment");
    }

    /**
     * Moves set comments from old owner ids to new ones in two passes (through negative ids), so
     * that ids which swap places do not collide.
     */
    private static void moveCommentOwners(Map idMap, SQLiteDatabase db) {
        for (Object entry : idMap.entrySet()) {
            Map.Entry<Long, Long> ids = (Map.Entry<Long, Long>) entry;
            db.execSQL("UPDATE Comment SET owner_id = ? WHERE owner_type_id = 1 AND owner_id = ?",
                    new Object[]{-ids.getValue(), ids.getKey()});
        }
        db.execSQL("UPDATE Comment SET owner_id = -owner_id WHERE owner_type_id = 1 AND owner_id < 0");
    }

    /**
     * Saves the edited logs with their comments (update, or insert for a new log) and deletes
     * the logs in deleted with their comments.
     */
    public static Set updateChangedLogs(List logs, List deleted, RowMapper values,
                                        CommentDao commentDao, SQLiteDatabase db) {
        for (Object item : logs) {
            TrainingLogWithComment log = (TrainingLogWithComment) item;
            if (log.getId() > 0) {
                db.update("training_log", values.toValues(log), "_id = ?", new String[]{getLogId(log)});
            } else {
                setLogId(log, db.insertOrThrow("training_log", null, values.toValues(log)));
            }
            saveLogComment(log, commentDao, db);
        }
        deleteLogs(deleted, new HashSet(), db);
        return SetUtils.asSet("training_log", "Comment");
    }

    private static void saveLogComment(TrainingLogWithComment log, CommentDao commentDao,
                                       SQLiteDatabase db) {
        String text = log.getComment() == null ? "" : log.getComment().trim();
        if (text.isEmpty()) {
            db.delete("Comment", "owner_type_id = 1 AND owner_id = ?", new String[]{getLogId(log)});
            return;
        }
        Optional<Comment> existing = commentDao.findByOwner(COMMENT_OWNER_TYPE_LOG, log.getId());
        if (existing.isPresent()) {
            // found by this log's id, so the full row update keeps its owner and takes the date
            Comment comment = existing.get();
            comment.setComment(text);
            comment.setDate(log.getDate());
            db.update("Comment", commentDao.getValuesMapper().toValues(comment), "_id = ?",
                    new String[]{String.valueOf(comment.getId())});
        } else {
            insertComment(log.getId(), commentDao.getValuesMapper(), db,
                    new Comment(log.getDate(), COMMENT_OWNER_TYPE_LOG, log.getId(), text));
        }
    }

    /**
     * Gives each exercise of the logs on date the workout group its source exercise was in on the
     * source log's date: the same group when the date is unchanged, else a copy made once per
     * group (groupMap: source group id to group id on date). keys collects the group ids used.
     */
    public static Set syncWorkoutGroups(List logs, Map groupMap, WorkoutGroupDao workoutGroupDao, String date,
                                        RowMapper groupValues, Set keys,
                                        WorkoutGroupExerciseDao workoutGroupExerciseDao,
                                        RowMapper groupExerciseValues, SQLiteDatabase db) {
        for (Object item : logs) {
            TrainingLog log = (TrainingLog) item;
            long sourceGroupId = log.getWorkoutGroupId();
            if (sourceGroupId <= 0 || workoutGroupExerciseDao.hasEntry(log.getExerciseId(), date)) {
                continue;
            }
            Long groupId = (Long) groupMap.get(sourceGroupId);
            if (groupId == null) {
                WorkoutGroup group = workoutGroupDao.findGroupById(sourceGroupId);
                if (date.equals(group.getDate())) {
                    groupId = sourceGroupId;
                } else {
                    // the copy is a group of the date, not of the source's routine section
                    group.setDate(date);
                    group.setRoutineSectionId(null);
                    groupId = db.insertOrThrow("LannoZa", null, groupValues.toValues(group));
                }
                groupMap.put(sourceGroupId, groupId);
            }
            WorkoutGroupExercise groupExercise = new WorkoutGroupExercise();
            groupExercise.setWorkoutGroupId(groupId);
            groupExercise.setExerciseId(log.getExerciseId());
            groupExercise.setDate(date);
            db.insertOrThrow("LannoZaExercise", null, groupExerciseValues.toValues(groupExercise));
            keys.add(groupId);
        }
        return SetUtils.asSet("LannoZa", "LannoZaExercise");
    }

    // ---- writes ----

    public OperationResult<TrainingLog> saveLog(TrainingLog log) {
        return insertWithCallback(log, new TrainingLogIdSetter());
    }

    /**
     * Stores a new log (the flags it carries included) and gives it its row id.
     */
    public OperationResult<TrainingLog> refreshRecord(TrainingLog log) {
        return saveLog(log);
    }

    /**
     * Writes the log's values; the set is then no longer pending an update. In normal (not
     * workout) mode the exercise's personal records are refreshed too.
     */
    public boolean updateLog(TrainingLog log, boolean refreshRecords) {
        log.setIsPendingUpdate(0);
        boolean updated = updateEntity(log, "_id = ?", getLogId(log)) > 0;
        if (updated && refreshRecords) {
            refreshPersonalRecords(log.getExerciseId());
        }
        return updated;
    }

    public boolean deleteLog(TrainingLog log) {
        return deleteLogsAndRefresh(Collections.singletonList(log));
    }

    public boolean deleteLogs(List<TrainingLog> logs) {
        return runInTransaction(new ListSetOperation(logs, new HashSet<Long>()));
    }

    /**
     * Deletes the logs with their comments, then refreshes the personal records of their
     * exercises.
     */
    public boolean deleteLogsAndRefresh(List<TrainingLog> logs) {
        Set<Long> exerciseIds = new HashSet<>();
        if (!runInTransaction(new ListSetOperation(logs, exerciseIds))) {
            return false;
        }
        refreshAllPersonalRecords(exerciseIds);
        return true;
    }

    /**
     * Deletes every log of the exercises (all when null) between the dates (inclusive; no bound
     * when null), with the comments of those logs.
     */
    public DeleteWorkoutHistoryResult deleteLogsInRange(List<Long> exerciseIds, Calendar startDate,
                                            Calendar endDate) {
        SelectionBuilder.Result where = rangeSelection("", exerciseIds, startDate, endDate);
        String condition = where.selection.isEmpty() ? "1" : where.selection.replaceFirst("^ WHERE ", "");
        try {
            Set<Long> refreshIds = new HashSet<>();
            int[] count = {0};
            boolean done = runInTransaction(database -> {
                database.execSQL("DELETE FROM Comment WHERE owner_type_id = 1 AND owner_id IN"
                        + " (SELECT _id FROM training_log WHERE " + condition + ")", where.selectionArgs);
                refreshIds.addAll(queryListWithMapper(cursor -> cursor.getLong(0),
                        "SELECT DISTINCT exercise_id FROM training_log WHERE " + condition, where.selectionArgs));
                count[0] = database.delete("training_log", condition, where.selectionArgs);
                return SetUtils.asSet("training_log", "Comment");
            });
            if (done) {
                refreshAllPersonalRecords(refreshIds);
            }
            return new DeleteWorkoutHistoryResult(done, count[0]);
        } catch (Exception e) {
            AppLog.logException("delete in range failed", e);
            return new DeleteWorkoutHistoryResult(false, 0);
        }
    }

    /**
     * Moves the logs (and their comments) to toDate.
     */
    public boolean updateLogsWithDate(List<TrainingLog> logs, String toDate) {
        CollectionUtils.forEachItem(logs, new TrainingLogDeleteAction(toDate));
        return runInTransaction(new ListValuesOperation(logs, getValuesMapper()));
    }

    /**
     * Copies the logs as new rows (optionally with their comments); the logs get their new ids.
     */
    public OperationResult<List<TrainingLog>> insertLogsWithIds(List<TrainingLog> logs,
                                                                boolean withComments) {
        CommentDao commentDao = new CommentDao(context);
        boolean done = runInTransaction(new ExerciseGroupReplaceTask(logs, getValuesMapper(),
                new HashMap<Long, Long>(), withComments, commentDao, commentDao.getValuesMapper()));
        return new OperationResult<>(logs, done);
    }

    /**
     * Puts the logs' exercises on date into the workout groups their logs were in.
     */
    public boolean saveWorkoutGroups(List<TrainingLog> logs, String date) {
        WorkoutGroupDao workoutGroupDao = new WorkoutGroupDao(context);
        WorkoutGroupExerciseDao workoutGroupExerciseDao = new WorkoutGroupExerciseDao(context);
        return runInTransaction(new ExerciseGroupSaveTask(logs, new HashMap<Long, Long>(),
                workoutGroupDao, date, workoutGroupDao.getValuesMapper(), new HashSet<Long>(),
                workoutGroupExerciseDao, workoutGroupExerciseDao.getValuesMapper()));
    }

    /**
     * Stores the day's logs in the given order.
     */
    public boolean replaceDayLogsWithIds(String date, List<TrainingLog> logs) {
        return runInTransaction(new BatchSaveTask(date, logs, getValuesMapper(), new HashMap<Long, Long>()));
    }

    /**
     * logs is the shown order (ascending ids), orderedLogs the new one: the i-th row id gets the
     * i-th log of the new order, and comments follow their logs.
     */
    public boolean reorderLogs(List<TrainingLog> logs, List<TrainingLog> orderedLogs) {
        Map<Long, TrainingLog> byId = new TreeMap<>();
        Map<Long, Long> commentOwners = new HashMap<>();
        for (int i = 0; i < logs.size(); i++) {
            TrainingLog moved = orderedLogs.get(i);
            long rowId = logs.get(i).getId();
            byId.put(rowId, moved);
            commentOwners.put(moved.getId(), rowId);
        }
        return runInTransaction(new ReplaceSetTask(this, byId, commentOwners, new Holder(),
                new SparseArray<TrainingLog>()));
    }

    /**
     * Saves the edited logs with their comments and deletes the removed ones, then refreshes the
     * personal records of the exercises.
     */
    public boolean saveWithCommentsBatch(List<TrainingLogWithComment> logs,
                                         List<TrainingLogWithComment> deleted) {
        CommentDao commentDao = new CommentDao(context);
        if (!runInTransaction(new ListUpsertTask(logs, deleted, getValuesMapper(), commentDao))) {
            return false;
        }
        Set<Long> exerciseIds = new HashSet<>();
        for (TrainingLog log : logs) {
            exerciseIds.add(log.getExerciseId());
        }
        for (TrainingLog log : deleted) {
            exerciseIds.add(log.getExerciseId());
        }
        refreshAllPersonalRecords(exerciseIds);
        return true;
    }

    /**
     * Saves one edited log with its comment.
     */
    public boolean deleteLogWithComment(TrainingLogWithComment log) {
        boolean saved = runInTransaction(new ListUpsertTask(Collections.singletonList(log),
                Collections.emptyList(), getValuesMapper(), new CommentDao(context)));
        if (saved) {
            Optional.ofNullable(log).ifPresent(new TrainingLogSaveAction(this));
        }
        return saved;
    }

    // ---- personal records ----

    /**
     * A weight-and-reps set is a record when no other set of the exercise has at least as many
     * reps at an equal or heavier weight.
     */
    public boolean isNewPersonalRecord(TrainingLog log) {
        if (log.getMetricWeight() <= 0 || log.getReps() <= 0) {
            return false;
        }
        return queryInt("SELECT COUNT(*) FROM training_log WHERE exercise_id = ? AND _id != ?"
                        + " AND reps >= ? AND metric_weight >= ?",
                String.valueOf(log.getExerciseId()), getLogId(log), String.valueOf(log.getReps()),
                String.valueOf(log.getMetricWeight())) == 0;
    }

    /**
     * Refreshes the record flags of the log's exercise after a new record was saved.
     */
    public void clearPersonalRecord(TrainingLog log) {
        refreshPersonalRecords(log.getExerciseId());
    }

    /**
     * The outcome of a refresh: updated tells whether any record flag changed.
     */
    public static class RefreshResult {
        public final boolean updated;

        RefreshResult(boolean updated) {
            this.updated = updated;
        }
    }

    /**
     * Recomputes the record flags of an exercise in date order: a set is a record when it is
     * heavier than every earlier set with at least as many reps; it is the first record when no
     * earlier set had that many reps at all.
     */
    public RefreshResult refreshPersonalRecords(long exerciseId) {
        List<TrainingLog> logs = queryListOf(TrainingLog.class,
                "SELECT * FROM training_log WHERE exercise_id = ? ORDER BY date ASC, _id ASC",
                String.valueOf(exerciseId));
        TreeMap<Integer, Double> bestByReps = new TreeMap<>();
        List<TrainingLog> changed = new ArrayList<>();
        for (TrainingLog log : logs) {
            boolean weighted = log.getMetricWeight() > 0 && log.getReps() > 0;
            Map<Integer, Double> atLeast = bestByReps.tailMap(log.getReps(), true);
            double best = 0;
            for (double weight : atLeast.values()) {
                best = Math.max(best, weight);
            }
            int record = weighted && log.getMetricWeight() > best ? 1 : 0;
            int first = record == 1 && atLeast.isEmpty() ? 1 : 0;
            if (weighted) {
                Double current = bestByReps.get(log.getReps());
                if (current == null || current < log.getMetricWeight()) {
                    bestByReps.put(log.getReps(), log.getMetricWeight());
                }
            }
            if (record != (log.isPersonalRecord() ? 1 : 0) || first != log.getIsPersonalRecordFirst()) {
                log.setIsPersonalRecord(record);
                log.setIsPersonalRecordFirst(first);
                changed.add(log);
            }
        }
        if (!changed.isEmpty()) {
            runInTransaction(new ListValuesOperation(changed, getValuesMapper()));
        }
        return new RefreshResult(!changed.isEmpty());
    }

    public void refreshAllPersonalRecords(Collection<Long> exerciseIds) {
        for (long exerciseId : new LinkedHashSet<>(exerciseIds)) {
            refreshPersonalRecords(exerciseId);
        }
    }

    // ---- reads of logs ----

    public List<TrainingLog> queryLogsOnDate(String date) {
        return queryListOf(TrainingLog.class, SELECT_LOGS + " WHERE t.date = ? ORDER BY t._id ASC", date);
    }

    public List<TrainingLog> queryLogsForExercise(long exerciseId) {
        return queryListOf(TrainingLog.class, SELECT_LOGS
                + " WHERE t.exercise_id = ? ORDER BY t.date ASC, t._id ASC", String.valueOf(exerciseId));
    }

    public List<TrainingLog> queryLogsForExerciseOnDate(String date, long exerciseId) {
        return queryListOf(TrainingLog.class, SELECT_LOGS
                + " WHERE t.date = ? AND t.exercise_id = ? ORDER BY t._id ASC", date, String.valueOf(exerciseId));
    }

    public List<TrainingLogWithComment> queryLogsWithCommentsOnDate(long exerciseId, String date) {
        return queryListOf(TrainingLogWithComment.class, "SELECT " + LOG_COLUMNS + COMMENT_COLUMN + LOG_JOINS
                + " WHERE t.exercise_id = ? AND t.date = ? ORDER BY t._id ASC", String.valueOf(exerciseId), date);
    }

    /**
     * The log with its comment. An unknown id gives an empty log (id 0).
     */
    public TrainingLogWithComment findCommentedLog(long logId) {
        return querySingleOptional(TrainingLogWithComment.class, "SELECT " + LOG_COLUMNS + COMMENT_COLUMN
                + LOG_JOINS + " WHERE t._id = ?", String.valueOf(logId)).orElse(new TrainingLogWithComment());
    }

    public boolean hasLogsOnDate(String date) {
        return queryInt("SELECT COUNT(*) FROM training_log WHERE date = ?", date) > 0;
    }

    public int countLogs(long exerciseId) {
        return queryInt("SELECT COUNT(*) FROM training_log WHERE exercise_id = ?", String.valueOf(exerciseId));
    }

    /**
     * The number of distinct dates with a set of the category.
     */
    public int countWorkoutsInCategory(long categoryId) {
        return queryInt("SELECT COUNT(DISTINCT t.date) FROM training_log t"
                + " INNER JOIN exercise e ON e._id = t.exercise_id WHERE e.category_id = ?",
                String.valueOf(categoryId));
    }

    /**
     * The latest set of the exercise (latest date, then highest id).
     */
    public Optional<TrainingLog> findLastLog(long exerciseId) {
        return querySingleOptionalEntity(SELECT_LOGS + " WHERE t.exercise_id = ? ORDER BY t.date DESC, t._id DESC LIMIT 1",
                String.valueOf(exerciseId));
    }

    public Optional<TrainingLog> findLastWeightLog(long exerciseId) {
        return querySingleOptionalEntity(SELECT_LOGS + " WHERE t.exercise_id = ? AND t.metric_weight > 0"
                + " ORDER BY t.date DESC, t._id DESC LIMIT 1", String.valueOf(exerciseId));
    }

    public Optional<Calendar> findFirstDateFor(long exerciseId) {
        return dateOf("SELECT MIN(date) FROM training_log WHERE exercise_id = ?", String.valueOf(exerciseId));
    }

    public Optional<Calendar> findLastDateFor(long exerciseId) {
        return dateOf("SELECT MAX(date) FROM training_log WHERE exercise_id = ?", String.valueOf(exerciseId));
    }

    public Optional<Calendar> findFirstDate() {
        return dateOf("SELECT MIN(date) FROM training_log");
    }

    public Optional<Calendar> findLastDate() {
        return dateOf("SELECT MAX(date) FROM training_log");
    }

    private Optional<Calendar> dateOf(String sql, String... args) {
        Optional<String> date = querySingleString(sql, args);
        return date.isPresent() ? Optional.of(DateUtils.parseIsoDate(date.get())) : Optional.<Calendar>empty();
    }

    /** The exercise's workout dates, newest first like the week, month and year periods. */
    public List<String> queryWorkoutDates(long exerciseId) {
        return queryListWithMapper(cursor -> cursor.getString(0),
                "SELECT DISTINCT date FROM training_log WHERE exercise_id = ? ORDER BY date DESC",
                String.valueOf(exerciseId));
    }

    /**
     * One row per rep count, 1RM up to the most reps of the record sets between the ISO dates (no
     * bound when null): row n - 1 holds the heaviest of those sets with at least n reps (the
     * earliest on a tie), as the records list and its history dialog count them.
     */
    public List<TrainingLog> queryRepRangeLogs(long exerciseId, String startDate, String endDate) {
        SelectionBuilder builder = new SelectionBuilder(SELECT_LOGS)
                .add("t.exercise_id = ?", String.valueOf(exerciseId))
                .add("t.is_personal_record = 1");
        if (startDate != null) {
            builder.add("t.date >= ?", startDate);
        }
        if (endDate != null) {
            builder.add("t.date <= ?", endDate);
        }
        SelectionBuilder.Result result = builder.orderBy("t.metric_weight DESC, t.date ASC, t._id ASC").build();
        List<TrainingLog> records = queryListOf(TrainingLog.class, result.selection, result.selectionArgs);
        List<TrainingLog> rows = new ArrayList<>();
        for (TrainingLog record : records) {
            // The heaviest sets come first, so a set fills the rep counts no heavier one covers.
            while (rows.size() < record.getReps()) {
                rows.add(record);
            }
        }
        return rows;
    }

    // ---- best sets ----

    private <U> List<U> rangeLogs(Class<U> type, String extraColumns, long exerciseId,
                                        Calendar start, Calendar end, String condition, String orderBy,
                                        String... conditionArgs) {
        SelectionBuilder builder = new SelectionBuilder("SELECT " + LOG_COLUMNS + extraColumns + LOG_JOINS)
                .add("t.exercise_id = ?", String.valueOf(exerciseId));
        if (start != null) {
            builder.add("t.date >= ?", DateUtils.formatIsoDate(start));
        }
        if (end != null) {
            builder.add("t.date <= ?", DateUtils.formatIsoDate(end));
        }
        if (condition != null) {
            builder.add(condition, conditionArgs);
        }
        SelectionBuilder.Result result = builder.orderBy(orderBy).build();
        return queryListOf(type, result.selection, result.selectionArgs);
    }

    private Optional<TrainingLog> best(long exerciseId, Calendar start, Calendar end, String condition,
                                       String orderBy, String... conditionArgs) {
        return Optional.ofNullable(CollectionUtils.firstOrNull(rangeLogs(TrainingLog.class, "",
                exerciseId, start, end, condition, orderBy + " LIMIT 1", conditionArgs)));
    }

    /**
     * The set with the best estimated one rep max, the earliest on a tie, as its callers' 1RM
     * rows, tables and goals use it. With the setting estimated_1rm_max_reps_to_include above 0,
     * only sets with at most that many reps count.
     */
    public Optional<TrainingLog> findBestByReps(long exerciseId, Calendar start, Calendar end) {
        int maxReps = AppSettings.getEstimated1rmMaxRepsToInclude();
        String order = oneRepMaxSql("t") + " DESC, t.date ASC, t._id ASC";
        return maxReps > 0
                ? best(exerciseId, start, end, "t.metric_weight > 0 AND t.reps > 0 AND t.reps <= ?", order,
                        String.valueOf(maxReps))
                : best(exerciseId, start, end, "t.metric_weight > 0 AND t.reps > 0", order);
    }

    /** The set with the most reps, the earliest one first on a tie. */
    public Optional<TrainingLog> findTopLogByReps(long exerciseId, Calendar start, Calendar end) {
        return best(exerciseId, start, end, "t.reps > 0", "t.reps DESC, t.date ASC, t._id ASC");
    }

    /** The set with the largest weight times reps. */
    public Optional<TrainingLog> findTopLogByVolume(long exerciseId, Calendar start, Calendar end) {
        return best(exerciseId, start, end, "t.metric_weight * t.reps > 0",
                "t.metric_weight * t.reps DESC, t.date ASC, t._id ASC");
    }

    /** The heaviest set with at least minReps reps. */
    public Optional<TrainingLog> findTopLogByWeight(long exerciseId, Calendar start, Calendar end,
                                                    int minReps) {
        return best(exerciseId, start, end, "t.metric_weight > 0 AND t.reps >= ?",
                "t.metric_weight DESC, t.reps DESC, t.date ASC", String.valueOf(Math.max(0, minReps)));
    }

    private Optional<CardioStatsValue> cardioStats(long exerciseId, Calendar start, Calendar end,
                                                   String valueSql) {
        List<CardioStatsValue> logs = rangeLogs(CardioStatsValue.class, ", " + valueSql
                + " AS cardio_stats_value", exerciseId, start, end, valueSql + " > 0",
                "cardio_stats_value DESC, t.date ASC LIMIT 1");
        return Optional.ofNullable(CollectionUtils.firstOrNull(logs));
    }

    /** The longest distance (value in metres). */
    public Optional<CardioStatsValue> cardioStatsByDistance(long exerciseId, Calendar start, Calendar end) {
        return cardioStats(exerciseId, start, end, metresSql());
    }

    /** The longest duration (value in seconds). */
    public Optional<CardioStatsValue> cardioStatsByDuration(long exerciseId, Calendar start, Calendar end) {
        return cardioStats(exerciseId, start, end, "t.duration_seconds");
    }

    /** The fastest set: distance over time (value in metres per second). */
    public Optional<CardioStatsValue> cardioStatsByOneRepMax(long exerciseId, Calendar start, Calendar end) {
        return cardioStats(exerciseId, start, end, metresSql() + " / t.duration_seconds");
    }

    private static String oneRepMaxSql(String alias) {
        return EstimatedRecordCalculator.sqlFormula(alias + ".metric_weight", alias + ".reps");
    }

    // ---- graphs: one set per workout date ----

    /**
     * Per date of the range (ascending), the set that sorts first by bestOrder (an ORDER BY over
     * alias b, e.g. "b.reps DESC"), with set_count: the sets of that date whose sameValue
     * expression (over b, compared with t) matches the chosen set.
     */
    private List<TrainingLog> bestPerDate(long exerciseId, Calendar start, Calendar end, String condition,
                                          String bestOrder, String sameValue) {
        String conditionOnB = condition == null ? "" : " AND " + condition.replace("t.", "b.");
        String setCount = sameValue == null ? "1" : "(SELECT COUNT(*) FROM training_log b"
                + " WHERE b.exercise_id = t.exercise_id AND b.date = t.date" + conditionOnB
                + " AND " + sameValue + ")";
        String best = "t._id = (SELECT b._id FROM training_log b WHERE b.exercise_id = t.exercise_id"
                + " AND b.date = t.date" + conditionOnB + " ORDER BY " + bestOrder + ", b._id ASC LIMIT 1)";
        return rangeLogs(TrainingLog.class, ", " + setCount + " AS set_count", exerciseId, start, end,
                best, "t.date ASC");
    }

    public List<TrainingLog> queryTopSetsByOneRepMax(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.metric_weight > 0 AND t.reps > 0",
                oneRepMaxSql("b") + " DESC", null);
    }

    /** The heaviest set of each date; ties go to more reps, distance or time. */
    public List<TrainingLog> queryMaxLogsByWeightType(long exerciseId, Calendar start, Calendar end,
                                                      ExerciseType type) {
        String second = type.has(ExerciseField.REPS) ? "b.reps" : type.has(ExerciseField.DISTANCE)
                ? "b.distance" : "b.duration_seconds";
        return bestPerDate(exerciseId, start, end, "t.metric_weight > 0",
                "b.metric_weight DESC, " + second + " DESC", null);
    }

    public List<TrainingLog> queryWeightWithSetCountLogs(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.metric_weight > 0", "b.metric_weight DESC",
                "b.metric_weight = t.metric_weight");
    }

    public List<TrainingLog> queryRepsWithSetCountLogs(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.reps > 0", "b.reps DESC", "b.reps = t.reps");
    }

    public List<TrainingLog> queryMaxLogsByReps(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.reps > 0", "b.reps DESC, b.metric_weight DESC", null);
    }

    public List<TrainingLog> queryMaxLogsByDistance(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.distance > 0",
                metresSql().replace("t.", "b.") + " DESC", null);
    }

    public List<TrainingLog> queryMaxLogsByDuration(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.duration_seconds > 0", "b.duration_seconds DESC", null);
    }

    public List<TrainingLog> queryDistanceWithSetCountLogs(long exerciseId, Calendar start, Calendar end) {
        String metres = metresSql().replace("t.", "b.");
        return bestPerDate(exerciseId, start, end, "t.distance > 0", metres + " DESC",
                metres + " = " + metresSql());
    }

    public List<TrainingLog> queryDurationWithSetCountLogs(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.duration_seconds > 0", "b.duration_seconds DESC",
                "b.duration_seconds = t.duration_seconds");
    }

    public List<TrainingLog> queryMaxLogsByVolume(long exerciseId, Calendar start, Calendar end) {
        return bestPerDate(exerciseId, start, end, "t.metric_weight > 0 AND t.reps > 0",
                "b.metric_weight * b.reps DESC", null);
    }

    /** Every set with both a distance and a time, in date order. */
    public List<TrainingLog> queryDistanceAndTimeLogs(long exerciseId, Calendar start, Calendar end) {
        return rangeLogs(TrainingLog.class, "", exerciseId, start, end,
                "t.distance > 0 AND t.duration_seconds > 0", "t.date ASC, t._id ASC");
    }

    /** Every set with a weight and reps, in date order (the rep maxes are taken from them). */
    public List<TrainingLog> queryMaxLogsByRepsWeight(long exerciseId, Calendar start, Calendar end) {
        return rangeLogs(TrainingLog.class, "", exerciseId, start, end,
                "t.metric_weight > 0 AND t.reps > 0", "t.date ASC, t._id ASC");
    }

    // ---- per-workout maxima and totals ----

    private static String metresSql() {
        return distanceSqlColumn().replace("unit", "t.unit").replace("distance", "t.distance");
    }

    private <U> Optional<U> maxWorkout(Class<U> type, String valueSql, String column, long exerciseId,
                                       Calendar start, Calendar end) {
        SelectionBuilder.Result where = rangeSelection("", Collections.singletonList(exerciseId), start, end);
        return querySingleOptional(type, "SELECT t.date AS workout_date, " + valueSql + " AS " + column
                + " FROM training_log t" + where.selection + " GROUP BY t.date HAVING " + column + " > 0"
                + " ORDER BY " + column + " DESC, t.date ASC LIMIT 1", where.selectionArgs);
    }

    public Optional<MaxWorkoutDistance> maxWorkoutDistance(long exerciseId, Calendar start, Calendar end) {
        return maxWorkout(MaxWorkoutDistance.class, "SUM(" + metresSql() + ")",
                "max_workout_distance_metres", exerciseId, start, end);
    }

    public Optional<MaxWorkoutDuration> maxWorkoutDuration(long exerciseId, Calendar start, Calendar end) {
        return maxWorkout(MaxWorkoutDuration.class, "SUM(t.duration_seconds)",
                "max_workout_duration_seconds", exerciseId, start, end);
    }

    public Optional<MaxWorkoutReps> maxWorkoutReps(long exerciseId, Calendar start, Calendar end) {
        return maxWorkout(MaxWorkoutReps.class, "SUM(t.reps)", "max_workout_reps", exerciseId, start, end);
    }

    public Optional<MaxWorkoutVolume> maxWorkoutVolume(long exerciseId, Calendar start, Calendar end) {
        return maxWorkout(MaxWorkoutVolume.class, "SUM(t.metric_weight * t.reps)",
                "max_workout_volume_metric", exerciseId, start, end);
    }

    public Optional<MaxWorkoutWeight> maxWorkoutWeight(long exerciseId, Calendar start, Calendar end) {
        return maxWorkout(MaxWorkoutWeight.class, "SUM(t.metric_weight)",
                "max_workout_weight_metric", exerciseId, start, end);
    }

    /**
     * A WHERE over training_log t (joined with exercise e when a category is given): exercise ids
     * (none: all), category (0: all) and the inclusive date bounds (null: none).
     */
    private static SelectionBuilder.Result rangeSelection(String baseSql, List<Long> exerciseIds,
                                                          Calendar start, Calendar end) {
        return rangeSelection(baseSql, 0, exerciseIds, start, end);
    }

    private static SelectionBuilder.Result rangeSelection(String baseSql, long categoryId,
                                                          List<Long> exerciseIds, Calendar start,
                                                          Calendar end) {
        SelectionBuilder builder = new SelectionBuilder(baseSql);
        if (exerciseIds != null && !exerciseIds.isEmpty()) {
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < exerciseIds.size(); i++) {
                marks.append(i == 0 ? "?" : ", ?");
            }
            List<String> ids = CollectionUtils.map(exerciseIds, new LongValueMapper());
            builder.add("exercise_id IN (" + marks + ")", ids.toArray(new String[0]));
        }
        if (categoryId > 0) {
            builder.add("exercise_id IN (SELECT _id FROM exercise WHERE category_id = ?)",
                    String.valueOf(categoryId));
        }
        if (start != null) {
            builder.add("date >= ?", DateUtils.formatIsoDate(start));
        }
        if (end != null) {
            builder.add("date <= ?", DateUtils.formatIsoDate(end));
        }
        return builder.build();
    }

    private <U> U total(Class<U> type, String valueSql, String column, long categoryId,
                        long exerciseId, Calendar start, Calendar end) {
        SelectionBuilder.Result where = rangeSelection("", categoryId,
                exerciseId > 0 ? Collections.singletonList(exerciseId) : null, start, end);
        return queryListOf(type, "SELECT IFNULL(" + valueSql + ", 0) AS " + column
                + " FROM training_log t" + where.selection, where.selectionArgs).get(0);
    }

    public TotalWorkouts totalWorkouts(long categoryId, long exerciseId, Calendar start, Calendar end) {
        return total(TotalWorkouts.class, "COUNT(DISTINCT t.date)", "total_workouts", categoryId,
                exerciseId, start, end);
    }

    /** The totals named ...ForCategory take an exercise id, as their callers pass. */
    public TotalWorkouts totalWorkoutsForCategory(long exerciseId, Calendar start, Calendar end) {
        return totalWorkouts(0, exerciseId, start, end);
    }

    /** The totals named ...ForExercise take a category id (0: all), as the breakdown passes. */
    public TotalWorkouts totalWorkoutsForExercise(long categoryId, Calendar start, Calendar end) {
        return totalWorkouts(categoryId, 0, start, end);
    }

    public TotalSets totalSetsForCategory(long categoryId, Calendar start, Calendar end) {
        return total(TotalSets.class, "COUNT(*)", "total_sets", categoryId, 0, start, end);
    }

    public TotalSets totalSetsForExercise(long exerciseId, Calendar start, Calendar end) {
        return total(TotalSets.class, "COUNT(*)", "total_sets", 0, exerciseId, start, end);
    }

    public TotalReps totalRepsForCategory(long exerciseId, Calendar start, Calendar end) {
        return total(TotalReps.class, "SUM(t.reps)", "total_reps", 0, exerciseId, start, end);
    }

    public TotalReps totalRepsForExercise(long categoryId, Calendar start, Calendar end) {
        return total(TotalReps.class, "SUM(t.reps)", "total_reps", categoryId, 0, start, end);
    }

    public TotalVolume totalVolumeForCategory(long exerciseId, Calendar start, Calendar end) {
        return total(TotalVolume.class, "SUM(t.metric_weight * t.reps)", "total_metric_volume", 0,
                exerciseId, start, end);
    }

    public TotalVolume totalVolumeForExercise(long categoryId, Calendar start, Calendar end) {
        return total(TotalVolume.class, "SUM(t.metric_weight * t.reps)", "total_metric_volume",
                categoryId, 0, start, end);
    }

    public TotalDistance totalDistanceForCategory(long exerciseId, Calendar start, Calendar end) {
        return total(TotalDistance.class, "SUM(" + metresSql() + ")", "total_distance_metres", 0,
                exerciseId, start, end);
    }

    public TotalDistance totalDistanceForExercise(long categoryId, Calendar start, Calendar end) {
        return total(TotalDistance.class, "SUM(" + metresSql() + ")", "total_distance_metres",
                categoryId, 0, start, end);
    }

    public TotalDuration totalDurationForCategory(long exerciseId, Calendar start, Calendar end) {
        return total(TotalDuration.class, "SUM(t.duration_seconds)", "total_duration_seconds", 0,
                exerciseId, start, end);
    }

    public TotalDuration totalDurationForExercise(long categoryId, Calendar start, Calendar end) {
        return total(TotalDuration.class, "SUM(t.duration_seconds)", "total_duration_seconds",
                categoryId, 0, start, end);
    }

    public TotalWeight totalWeight(long exerciseId, Calendar start, Calendar end) {
        return total(TotalWeight.class, "SUM(t.metric_weight)", "total_metric_weight", 0, exerciseId,
                start, end);
    }

    // ---- distance units ----

    private DistanceUnit mostUsedUnit(SelectionBuilder.Result where, DistanceUnit defaultUnit) {
        String sql = "SELECT unit FROM training_log t" + where.selection
                + (where.selection.isEmpty() ? " WHERE" : " AND") + " t.distance > 0"
                + " GROUP BY unit ORDER BY COUNT(*) DESC, MAX(t._id) DESC LIMIT 1";
        int unitId = queryInt(sql, where.selectionArgs);
        return DistanceUnit.isValidDistanceUnit(unitId) ? DistanceUnit.from(unitId) : defaultUnit;
    }

    public DistanceUnit mostUsedDistanceUnit(long exerciseId, Calendar start, Calendar end,
                                             DistanceUnit defaultUnit) {
        return mostUsedUnit(rangeSelection("", Collections.singletonList(exerciseId), start, end), defaultUnit);
    }

    public DistanceUnit mostUsedDistanceUnitAll(DistanceUnit defaultUnit) {
        return mostUsedUnit(rangeSelection("", null, null, null), defaultUnit);
    }

    public DistanceUnit mostUsedUnitOnDate(long exerciseId, String date, DistanceUnit defaultUnit) {
        Calendar day = DateUtils.parseIsoDate(date);
        return mostUsedUnit(rangeSelection("", Collections.singletonList(exerciseId), day, day), defaultUnit);
    }

    // ---- rep max grid ----

    /** The highest rep count logged with a weight (at least 1). */
    public RepMax maxReps() {
        return new RepMax(Math.max(1, queryInt("SELECT MAX(reps) FROM training_log WHERE metric_weight > 0")));
    }

    /** The exercises that have weight-and-reps sets, by name. */
    public List<RepMaxGridFilterExercise> queryRepMaxGridFilters() {
        return queryListOf(RepMaxGridFilterExercise.class, "SELECT e.* FROM exercise e"
                + " WHERE e._id IN (SELECT exercise_id FROM training_log WHERE metric_weight > 0 AND reps > 0)"
                + " ORDER BY e.name ASC");
    }

    /** For each exercise and rep count, the heaviest weight lifted. */
    public List<RepMaxGridItem> queryRepMaxGridItems() {
        return queryListOf(RepMaxGridItem.class, "SELECT t.exercise_id, e.name AS exercise_name,"
                + " e.weight_unit_id AS exercise_weight_unit_id, MAX(t.metric_weight) AS metric_weight, t.reps"
                + " FROM training_log t INNER JOIN exercise e ON e._id = t.exercise_id"
                + " WHERE t.metric_weight > 0 AND t.reps > 0"
                + " GROUP BY t.exercise_id, t.reps ORDER BY e.name ASC, t.exercise_id ASC, t.reps ASC");
    }

    // ---- export ----

    /** Every set with its category and comment, in date order. */
    public List<TrainingLogExportItem> exportLogs() {
        return queryListOf(TrainingLogExportItem.class, "SELECT " + LOG_COLUMNS + ", c.name AS category_name"
                + COMMENT_COLUMN + LOG_JOINS + " INNER JOIN Category c ON c._id = e.category_id"
                + " ORDER BY t.date ASC, t._id ASC");
    }

    // ---- breakdowns ----

    /**
     * One item per category (categoryId 0), or per exercise of the category, with its share of
     * the total in percent. valueSql aggregates over t; items come largest first.
     */
    private List<BreakdownItem> breakdown(String valueSql, Calendar start, Calendar end, long categoryId) {
        SelectionBuilder.Result where = rangeSelection("", categoryId, null, start, end);
        String item = categoryId > 0
                ? "e._id AS category_id, e.name AS category_name, c.colour AS category_colour"
                : "c._id AS category_id, c.name AS category_name, c.colour AS category_colour";
        String sql = "SELECT " + item + ", " + valueSql + " AS category_value FROM training_log t"
                + " INNER JOIN exercise e ON e._id = t.exercise_id INNER JOIN Category c ON c._id = e.category_id"
                + where.selection + " GROUP BY " + (categoryId > 0 ? "e._id" : "c._id")
                + " HAVING category_value > 0 ORDER BY category_value DESC, category_name ASC";
        CursorReader<BreakdownItem> reader = new CursorReader<>();
        List<BreakdownItem> items = queryListWithMapper(cursor -> {
            BreakdownItem breakdownItem = (BreakdownItem) reader.read(cursor, BreakdownItem.class);
            breakdownItem.setCategoryColour(cursor.getInt(cursor.getColumnIndexOrThrow("category_colour")));
            return breakdownItem;
        }, sql, where.selectionArgs);
        double total = 0;
        for (BreakdownItem breakdownItem : items) {
            total += breakdownItem.getValue();
        }
        for (BreakdownItem breakdownItem : items) {
            breakdownItem.setPercentage(total > 0 ? breakdownItem.getValue() * 100 / total : 0);
        }
        return items;
    }

    private static final String SETS = "COUNT(*)";
    private static final String REPS = "SUM(t.reps)";
    private static final String WORKOUTS = "COUNT(DISTINCT t.date)";
    private static final String VOLUME = "SUM(t.metric_weight * t.reps)";

    /** Sets per category. */
    public List<BreakdownItem> setsBreakdownByCount(Calendar start, Calendar end) {
        return breakdown(SETS, start, end, 0);
    }

    /** Reps per category. */
    public List<BreakdownItem> repsBreakdownBySets(Calendar start, Calendar end) {
        return breakdown(REPS, start, end, 0);
    }

    /** Workouts per category. */
    public List<BreakdownItem> workoutsBreakdownByCategory(Calendar start, Calendar end) {
        return breakdown(WORKOUTS, start, end, 0);
    }

    /** Volume (kilograms) per category. */
    public List<BreakdownItem> volumeBreakdownByExercise(Calendar start, Calendar end) {
        return breakdown(VOLUME, start, end, 0);
    }

    /** Sets per exercise of the category. */
    public List<BreakdownItem> setsBreakdown(Calendar start, Calendar end, long categoryId) {
        return breakdown(SETS, start, end, categoryId);
    }

    public List<BreakdownItem> repsBreakdown(Calendar start, Calendar end, long categoryId) {
        return breakdown(REPS, start, end, categoryId);
    }

    public List<BreakdownItem> workoutsBreakdown(Calendar start, Calendar end, long categoryId) {
        return breakdown(WORKOUTS, start, end, categoryId);
    }

    public List<BreakdownItem> volumeBreakdown(Calendar start, Calendar end, long categoryId) {
        return breakdown(VOLUME, start, end, categoryId);
    }

    // ---- calendar ----

    /**
     * The days with sets, each with the ids of the categories trained that day, in date order.
     */
    public List<CalendarFragment.WorkoutDay> queryCalendarItems() {
        return queryCalendarDates(null);
    }

    /**
     * The days with sets matching the filter (all sets when null), each with the ids of the
     * categories of those sets.
     */
    public List<CalendarFragment.WorkoutDay> queryCalendarDates(ExerciseGoal filter) {
        String where = ExerciseGoalQuery.buildQuery(filter).build();
        List<CalendarFragment.WorkoutDay> days = new ArrayList<>();
        Map<String, CalendarFragment.WorkoutDay> byDate = new HashMap<>();
        try (Cursor cursor = rawCursor("SELECT DISTINCT t.date, e.category_id FROM training_log t"
                + " INNER JOIN exercise e ON e._id = t.exercise_id"
                + " WHERE t._id IN (SELECT _id FROM training_log" + where + ")"
                + " ORDER BY t.date ASC, e.category_id ASC")) {
            while (cursor.moveToNext()) {
                String date = cursor.getString(0);
                CalendarFragment.WorkoutDay day = byDate.get(date);
                if (day == null) {
                    day = new CalendarFragment.WorkoutDay(date);
                    byDate.put(date, day);
                    days.add(day);
                }
                day.addWorkoutId(cursor.getLong(1));
            }
        }
        return days;
    }

    /**
     * The sets matching the filter (all when null) with their category, in date order.
     */
    public List<TrainingLogHistoryItem> queryHistory(ExerciseGoal filter) {
        String where = ExerciseGoalQuery.buildQuery(filter).build();
        return queryListOf(TrainingLogHistoryItem.class, "SELECT " + LOG_COLUMNS + ", c._id AS category_id,"
                + " c.name AS category_name, c.colour AS category_colour" + LOG_JOINS
                + " INNER JOIN Category c ON c._id = e.category_id"
                + " WHERE t._id IN (SELECT _id FROM training_log" + where + ") ORDER BY t.date ASC, t._id ASC");
    }
}
