/*
 * Turns exercise types and their fields into readable text from string resources, for the type
 * spinner and the type change dialog.
 */
package app.exercise.dialogs

import android.content.Context
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.ExerciseField
import com.github.talderia.galtavo.model.ExerciseType

/**
 * Readable labels for exercise types and their fields.
 */
object ExerciseTypeLabels {

    @JvmStatic
    fun describeFields(context: Context, exerciseType: ExerciseType): String {
        // Fields WEIGHT then REPS give the weight label, then " and ", then the reps label; a type
        // with no fields gives an empty string.
        return exerciseType.fields.joinToString(" and ") { fieldLabel(context, it) }
    }

    fun fieldLabel(context: Context, exerciseField: ExerciseField): String {
        // The when has no else branch, so a new field kind must get a label here before this
        // compiles.
        return when (exerciseField) {
            ExerciseField.WEIGHT -> context.getString(R.string.exercise_type_field_weight)
            ExerciseField.REPS -> context.getString(R.string.exercise_type_field_reps)
            ExerciseField.DISTANCE -> context.getString(R.string.exercise_type_field_distance)
            ExerciseField.TIME -> context.getString(R.string.exercise_type_field_time)
        }
    }
}
