package exercise.list

import android.content.Context
import app.db.ExerciseDao2
import app.task.BackgroundTask
import app.task.ResultCallback
import com.github.talderia.galtavo.model.Exercise
import com.github.talderia.galtavo.model.ExerciseListDetailsType

/**
 * Loads the exercises of one category (-1 for favourites, 0 for all) whose names hold every word
 * of the query, with the details the list is set to show.
 */
class ExerciseListLoader(
        context: Context,
        private val categoryId: Long,
        private val query: String?,
        private val detailsType: ExerciseListDetailsType,
        callback: ResultCallback<ExerciseListResult>
) : BackgroundTask<ExerciseListLoader.ExerciseListResult>(context, callback) {

    override fun computeResult(): ExerciseListResult {
        val exercises = ExerciseDao2(appContext).getExercises(categoryId, query, detailsType)
        return ExerciseListResult(exercises.map { ExerciseListItem(it, detailsType) })
    }

    /**
     * One row of the list: the exercise and which of its details to show.
     */
    data class ExerciseListItem(
            val exercise: Exercise,
            val detailsType: ExerciseListDetailsType
    )

    data class ExerciseListResult(val items: List<ExerciseListItem>)
}
