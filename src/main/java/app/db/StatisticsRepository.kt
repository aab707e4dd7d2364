/*
 * Runs statistics queries over the workout log: one property collects every date that holds any
 * workout data, and one method returns the log rows for a single date as summaries. Both assemble
 * SQL text in steps whose shape depends on AppSettings values read at call time. The assembled
 * text is then run through query helpers inherited from TrainingLogDao.
 */
package app.db

import android.content.Context
import android.database.Cursor
import com.github.talderia.galtavo.model.HomeScreenCategoryVisibility
import com.github.talderia.galtavo.model.TrainingLogSummary
import com.github.talderia.galtavo.model.TrainingLogSummaryItem
import com.github.talderia.galtavo.util.AppSettings

class StatisticsRepository(context: Context) : TrainingLogDao(context) {

    /**
     * UNION, unlike UNION ALL, drops duplicates, so a date found in several tables is listed once.
     * The MeasurementRecord branch is added only while the setting to show measurements in the
     * workout log is on.
     */
    val workoutDates: List<String>
        get() {
            var sql = """
                SELECT DISTINCT(date)
                FROM training_log
                
                UNION
                
                SELECT DISTINCT(date)
                FROM WorkoutComment
                
                UNION
                
                SELECT DISTINCT(workout_date)
                FROM WorkoutTime
            """

            if (AppSettings.isMeasurementTrackerShowInWorkoutLog()) {
                sql += """
                    UNION
                                        
                    SELECT DISTINCT(date)
                    FROM MeasurementRecord
                """
            }

            sql += """
                ORDER BY date ASC
            """

            // Each row carries a single date column, which getDateString reads as text at index 0.
            return queryListWithMapperArg(sql.trimIndent()) { cursor -> getDateString(cursor) }
        }

    /**
     * Returns the training_log rows for one date with exercise details, any LannoZa group and a
     * comment flag, and lets TrainingLogSummary.listFrom turn the flat TrainingLogSummaryItem rows
     * into summaries.
     */
    fun getSummariesForDate(date: String): List<TrainingLogSummary> {
        val homeScreenCategoryVisibility = AppSettings.getHomeScreenCategoryVisibility()
        var showCategory = false
        // Name and NameAndColour both need the category columns; None leaves them and the Category
        // join out.
        when (homeScreenCategoryVisibility) {
            HomeScreenCategoryVisibility.None -> {}
            HomeScreenCategoryVisibility.Name, HomeScreenCategoryVisibility.NameAndColour ->
                showCategory = true
        }

        // comment_count is 1 when the LEFT JOIN found a Comment row and 0 when it found none,
        // because co._id is then null and the comparison is not true.
        var sql = """
                SELECT 
                t.*, 
                e.name, 
                e.exercise_type_id, 
                e.weight_unit_id, 
                wg._id AS workout_group_id, 
                wg.name AS workout_group_name, 
                wg.colour AS workout_group_colour,
                CASE WHEN co._id > 0 THEN 1 ELSE 0 END AS comment_count
            """

        if (showCategory) {
            sql += """
                    ,
                    c.name AS category_name,
                    c.colour AS category_colour
                """
        }

        sql += """
                FROM training_log t
                INNER JOIN exercise e
                    ON e._id = t.exercise_id
             """

        // This is an INNER JOIN, so while categories are shown, log rows whose exercise has no
        // matching Category row drop out of the result.
        if (showCategory) {
            sql += """
                    INNER JOIN Category c
                        ON c._id = e.category_id
                """
        }

        // Group columns come from LannoZaExercise rows matching both exercise and date, then from
        // LannoZa by id, and left joins keep log rows with no group or comment. Comments join on
        // owner_type_id 1 and the log row id. Each ' in date is doubled so the quoted literal
        // stays well-formed.
        sql += """
                LEFT JOIN LannoZaExercise wge 
                    ON wge.exercise_id = t.exercise_id   
                    AND wge.date  = t.date 
                LEFT JOIN LannoZa wg     
                    ON wg._id = wge.workout_group_id
                LEFT JOIN Comment co
                    ON co.owner_type_id = 1
                    AND co.owner_id = t._id
                WHERE t.date = '${date.replace("'", "''")}'  
                ORDER BY t._id ASC
            """

        sql = sql.trimIndent()

        return TrainingLogSummary.listFrom(queryListOf(TrainingLogSummaryItem::class.java, sql))
    }

    companion object {

        @JvmStatic
        fun getDateString(cursor: Cursor): String {
            return cursor.getString(0)
        }
    }

}
