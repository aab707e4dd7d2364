/*
 * Builds and runs one SQL query that lists exercises with their category name, sorted by name and
 * narrowed to favourites or one category and to names matching the search words. The
 * ExerciseListDetailsType decides whether a per-exercise workout count, a last workout date, both
 * or neither are added as columns. training_log is joined only when one of them is wanted. Rows
 * are mapped by queryEntities from the parent ExerciseDao.
 */
package app.db

import android.content.Context
import com.github.talderia.galtavo.model.Exercise
import com.github.talderia.galtavo.model.ExerciseListDetailsType
import extensions.splitWhitespace

class ExerciseDao2(context: Context) : ExerciseDao(context) {

    fun getExercises(
        categoryId: Long, nameQuery: String?,
        exerciseListDetailsType: ExerciseListDetailsType
    ): List<Exercise> {
        // WORKOUT_COUNT and BOTH turn on workout_count, and the next when turns on
        // last_workout_date for BOTH and LAST_USED, so BOTH yields both columns and NONE neither.
        var showWorkoutCount = false
        when (exerciseListDetailsType) {
            ExerciseListDetailsType.WORKOUT_COUNT, ExerciseListDetailsType.BOTH -> {
                showWorkoutCount = true
            }
            ExerciseListDetailsType.NONE, ExerciseListDetailsType.LAST_USED -> {}
        }

        var showLastUsed = false
        when (exerciseListDetailsType) {
            ExerciseListDetailsType.BOTH, ExerciseListDetailsType.LAST_USED -> {
                showLastUsed = true
            }
            ExerciseListDetailsType.WORKOUT_COUNT, ExerciseListDetailsType.NONE -> {}
        }

        var sql = """
                SELECT
                e.*,
                c.name AS category_name
            """

        if (showWorkoutCount) {
            sql += """
                    , COUNT(DISTINCT t.date) AS workout_count
                """
        }

        if (showLastUsed) {
            sql += """
                    , MAX(t.date) AS last_workout_date
                """
        }

        sql += """
               FROM exercise e
               LEFT JOIN Category c
                   ON c._id = e.category_id
            """

        // The log join is skipped when neither aggregate is selected, since nothing else reads t.
        if (showWorkoutCount || showLastUsed) {
            sql += """
                    LEFT JOIN training_log t
                        ON t.exercise_id = e._id
                """
        }

        // The builder starts from empty text, so its built selection holds only the filters added
        // below and is appended after the joins.
        val selectionBuilder = SelectionBuilder("")

        // -1 selects the favourite exercises
        if (categoryId == -1L) {
            selectionBuilder.add("e.is_favourite = 1")
        } else if (categoryId > 0) {
            // A categoryId of 0, or any negative value other than -1, reaches neither branch and
            // adds no category condition.
            selectionBuilder.add("e.category_id = " + categoryId)
        }

        if (nameQuery != null && nameQuery.length != 0) {
            for (word in nameQuery.splitWhitespace()) {
                // Each word gets its own LIKE condition, bound as a parameter wrapped in %, so
                // "bench press" gives '%bench%' and '%press%'.
                selectionBuilder.add("e.name LIKE ?", "%$word%")
            }
        }

        val result = selectionBuilder.build()

        // GROUP BY e._id folds the one-row-per-log-entry output of the LEFT JOIN back to one row
        // per exercise, which COUNT and MAX need; exercises with no log rows still appear, with a
        // count of 0 and a null last date.
        sql +=
            """
                ${result.selection}
                GROUP BY e._id
                ORDER BY e.name ASC
            """.trimIndent()

        return queryEntities(sql, *result.selectionArgs)
    }
}
