/*
 * Keeps a start and end time per workout date in the WorkoutTime table and derives total and
 * per-date durations from them. Reads filter on a workout_date range and, when a category or
 * exercise id is given, on an IN subquery from buildDateSelection that keeps only dates with
 * matching training_log rows. Writes go through saveWorkoutTime, which updates the newest row that
 * findByDate returns for a date or inserts a new one. Moving a workout saves the shifted times
 * under the new date first and deletes the old date's rows only after that succeeds.
 */
package app.db

import app.mapping.RowMapper
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.github.talderia.galtavo.model.OperationResult
import com.github.talderia.galtavo.model.WorkoutTime
import com.github.talderia.galtavo.model.WorkoutValue
import com.github.talderia.galtavo.util.DateTimeUtils
import com.github.talderia.galtavo.util.DateUtils
import com.github.talderia.galtavo.util.Optional
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit
import java.util.Calendar

class WorkoutTimeDao(context: Context) : BaseDao<WorkoutTime>(context) {

    override fun getTableName(): String = "WorkoutTime"

    override fun getValuesMapper(): RowMapper<WorkoutTime> = WorkoutTimeValuesMapper()

    override fun getEntityClass(): Class<WorkoutTime> = WorkoutTime::class.java

    /**
     * Returns a builder result whose selection is a complete SELECT of distinct training_log
     * dates, ready to embed as an IN subquery with its args spread into the outer builder. It
     * returns null when both ids are 0, which means no exercise-based filter applies. For example,
     * categoryId 3 and exerciseId 0 give one condition e.category_id = ? bound to "3", plus any
     * non-blank date bounds.
     */
    private fun buildDateSelection(
        categoryId: Long,
        exerciseId: Long,
        startDate: String?,
        endDate: String?
    ): SelectionBuilder.Result? {
        var builder = null as SelectionBuilder?
        val selectAllDatesSql =
            """
            SELECT DISTINCT(date) 
            FROM training_log t 
            LEFT JOIN exercise e ON e._id = t.exercise_id 
            """
        // Null or blank start and end dates add no bound inside the subquery; callers also bound
        // workout_date themselves.
        if (categoryId != 0L || exerciseId != 0L) {
            builder = SelectionBuilder(selectAllDatesSql)
            if (categoryId != 0L) {
                builder.add("e.category_id = ?", categoryId.toString())
            }

            if (exerciseId != 0L) {
                builder.add("e._id = ?", exerciseId.toString())
            }

            if (startDate != null && !startDate.isBlank()) {
                builder.add("t.date >= ?", startDate)
            }

            if (endDate != null && !endDate.isBlank()) {
                builder.add("t.date <= ?", endDate)
            }

            return builder.build()
        } else {
            return null
        }
    }

    /**
     * Passes 0 ids and null calendars, so no conditions are added and the rows come back ordered
     * by workout_date.
     */
    val allWorkoutTimes: List<WorkoutTime>
        get() = this.getWorkoutTimes(0L, 0L, null as Calendar?, null as Calendar?)

    /**
     * Takes the row with the highest _id for the date, so when several rows share a date the
     * newest wins; the Optional is empty when none exists.
     */
    fun findByDate(workoutDate: String): Optional<WorkoutTime> {
        val sql = """
            SELECT * 
            FROM WorkoutTime
            WHERE workout_date = ? 
            ORDER BY _id DESC 
            LIMIT 1
            """.trimIndent()

        return querySingleOptionalEntity(sql, workoutDate)
    }

    fun getTotalDurationSeconds(
        startDate: String?,
        endDate: String?,
        categoryId: Long
    ): Int {
        // strftime('%s') turns each stored timestamp into epoch seconds, so each row contributes
        // end minus start, for example 10:00 to 11:15 gives 4500, and SUM adds these over the
        // matching rows.
        val sql = """
            SELECT SUM(strftime('%s', end_date_time) - strftime('%s', start_date_time)) AS total_workout_duration_seconds 
            FROM WorkoutTime
            """

        // The builder is seeded with the base query, so its built selection is the full statement
        // handed to queryInt.
        val builder = SelectionBuilder(sql)
        if (startDate != null && !startDate.isBlank()) {
            builder.add("workout_date >= ?", startDate)
        }

        if (endDate != null && !endDate.isBlank()) {
            builder.add("workout_date <= ?", endDate)
        }

        // exerciseId is 0 here, so only the category can narrow the dates.
        val dateSelection = buildDateSelection(categoryId, 0L, startDate, endDate)
        if (dateSelection != null) {
            builder.add("workout_date IN (${dateSelection.selection})", *dateSelection.selectionArgs)
        }

        val selection = builder.build()

        return queryInt(selection.selection, *selection.selectionArgs)
    }

    fun getWorkoutTimes(
        categoryId: Long = 0L,
        exerciseId: Long = 0L,
        startCalendar: Calendar? = null,
        endCalendar: Calendar? = null
    ): List<WorkoutTime> {
        val sql = "\n            SELECT * \n            FROM WorkoutTime\n            "

        val builder = SelectionBuilder(sql)
        // A null calendar leaves that bound off; the formatted strings are compared as text
        // against workout_date.
        val startDate =
            if (startCalendar != null) DateUtils.formatIsoDate(startCalendar) else null
        val endDate = if (endCalendar != null) DateUtils.formatIsoDate(endCalendar) else null
        if (startDate != null && !startDate.isBlank()) {
            builder.add("workout_date >= ?", startDate)
        }

        if (endDate != null && !endDate.isBlank()) {
            builder.add("workout_date <= ?", endDate)
        }

        val dateSelection = buildDateSelection(categoryId, exerciseId, startDate, endDate)
        if (dateSelection != null) {
            builder.add(
                "workout_date IN (${dateSelection.selection})",
                *dateSelection.selectionArgs
            )
        }

        // Ascending workout_date order carries through to the values built in getWorkoutValues.
        builder.orderBy("workout_date ASC")
        val selection = builder.build()

        return queryEntities(selection.selection, *selection.selectionArgs)
    }

    fun getWorkoutValues(
        categoryId: Long,
        exerciseId: Long,
        startCalendar: Calendar?,
        endCalendar: Calendar?
    ): List<WorkoutValue> {
        val timeEntries = getWorkoutTimes(categoryId, exerciseId, startCalendar, endCalendar)
        val timeValues = ArrayList<WorkoutValue>(timeEntries.size)

        for (timeEntry in timeEntries) {
            // Duration.between gives end minus start, so 18:00 to 19:30 yields 5400 seconds, and
            // an end before the start gives a negative value.
            val durationSeconds = Duration.between(
                timeEntry.getStartOffsetDateTime(),
                timeEntry.getEndOffsetDateTime()
            )
                .getSeconds()

            timeValues.add(WorkoutValue(timeEntry.workoutDate, durationSeconds))
        }

        return timeValues
    }

    /**
     * Returns false when the original date has no time. Otherwise both timestamps move by the
     * whole-day gap between the dates, so the time of day is kept; for example, the 3rd to the 5th
     * adds 2 days. The result is saved under the new date, overwriting any time already stored
     * there. The !! throws if toLocalDate returns null.
     */
    fun moveWorkoutDate(originalWorkoutDate: String, newWorkoutDate: String): Boolean {
        val workoutTimeOpt = findByDate(originalWorkoutDate)
        if (!workoutTimeOpt.isPresent) {
            return false
        } else {

            val workoutTime = workoutTimeOpt.get()
            val originalDate = DateTimeUtils.toLocalDate(originalWorkoutDate)!!
            val newDate = DateTimeUtils.toLocalDate(newWorkoutDate)!!
            val daysDiff = ChronoUnit.DAYS.between(originalDate, newDate)

            val newStartDateTime = workoutTime.getStartOffsetDateTime().plusDays(daysDiff)
            val newEndDateTime = workoutTime.getEndOffsetDateTime().plusDays(daysDiff)

            val updateResult = this.saveWorkoutTime(
                newWorkoutDate,
                newStartDateTime,
                newEndDateTime
            )
            return updateResult.isSuccess
        }
    }

    /**
     * The delete runs only after a successful move and is skipped for equal dates, because the
     * save then updated that same row in place and the delete would remove it.
     */
    fun tryMoveWorkoutDate(originalWorkoutDate: String, newWorkoutDate: String): Boolean {
        return if (this.moveWorkoutDate(originalWorkoutDate, newWorkoutDate)) {
            if (originalWorkoutDate != newWorkoutDate) {
                this.deleteByDate(originalWorkoutDate)
            }
            true
        } else {
            false
        }
    }

    /**
     * Timestamps are stored as ISO strings. Any exception from conversion or the database is
     * printed and turned into an error result instead of propagating.
     */
    fun saveWorkoutTime(
        workoutDate: String,
        startOffsetDateTime: OffsetDateTime,
        endOffsetDateTime: OffsetDateTime
    ): OperationResult<WorkoutTime> {
        return try {
            val startDateTimeString = DateTimeUtils.toIsoDateTimeString(startOffsetDateTime)!!
            val endDateTimeString = DateTimeUtils.toIsoDateTimeString(endOffsetDateTime)!!

            val existingOpt = findByDate(workoutDate)
            if (existingOpt.isPresent) {
                val existing = existingOpt.get()
                existing.workoutDate = workoutDate
                existing.startDateTime = startDateTimeString
                existing.endDateTime = endDateTimeString
                this.updateWorkoutTime(existing)
            } else {
                val workoutTime = WorkoutTime()
                workoutTime.workoutDate = workoutDate
                workoutTime.startDateTime = startDateTimeString
                workoutTime.endDateTime = endDateTimeString
                this.insertWorkoutTime(workoutTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            OperationResult.forError<WorkoutTime>()
        }
    }

    fun deleteByDate(date: String?): Boolean {
        // The condition matches all rows with that workout_date, not only the newest one that
        // findByDate returns.
        return this.deleteRowsSafe("workout_date = ?", date)
    }

    private fun insertWorkoutTime(workoutTime: WorkoutTime): OperationResult<WorkoutTime> {
        // The callback copies the generated row id into the entity, so a later update by _id
        // targets that row.
        return insertWithCallback(
            workoutTime, object : InsertCallback<WorkoutTime> {
                override fun onInserted(item: WorkoutTime, id: Long) {
                    setId(item, id)
                }
            })
    }

    private fun updateWorkoutTime(workoutTime: WorkoutTime): OperationResult<WorkoutTime> {
        // The id is concatenated into the selection, so the entity must already carry an id,
        // either loaded from the table or set on insert.
        val idSelection = "_id = " + workoutTime.id
        return updateEntityResult(workoutTime, idSelection)
    }

    class WorkoutTimeValuesMapper : RowMapper<WorkoutTime>() {
        /**
         * Only the three data columns are mapped; _id is left out, so AUTOINCREMENT assigns it on
         * insert and updates never change it.
         */
        override fun toValues(from: WorkoutTime): ContentValues {
            return app.query.ContentValuesBuilder()
                .putString("workout_date", from.workoutDate)
                .putString("start_date_time", from.startDateTime)
                .putString("end_date_time", from.endDateTime)
                .values
        }
    }

    companion object {
        /**
         * AUTOINCREMENT keeps new ids increasing, which findByDate relies on when it takes the
         * highest _id as the newest row; nothing here makes workout_date unique.
         */
        private val CREATE_TABLE_SQL = "CREATE TABLE WorkoutTime (\n" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "workout_date TEXT NOT NULL,\n" +
                "start_date_time TEXT NOT NULL,\n" +
                "end_date_time TEXT NOT NULL\n" +
                ")"

        @JvmStatic
        fun setId(workoutTime: WorkoutTime, id: Long) {
            workoutTime.id = id
        }

        @JvmStatic
        fun createTable(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_SQL)
        }
    }
}
