/*
 * Builds export rows for training log entries. The first row is a header, then each entry gives
 * date, exercise, category, weight and its unit, reps, distance and its unit, and time. An escaped
 * comment column is added when withComment is set. The exercise type decides which measure cells
 * are filled. Cells that do not apply to the type stay empty, so every row keeps the same column
 * positions. Each read of rows queries the DAO again.
 */
package export2

import android.content.Context
import app.db.TrainingLogDao
import com.github.talderia.galtavo.model.DistanceUnit
import com.github.talderia.galtavo.model.ExerciseField
import com.github.talderia.galtavo.model.ExerciseType
import com.github.talderia.galtavo.model.ExerciseWeightUnit
import com.github.talderia.galtavo.model.TrainingLogExportItem
import com.github.talderia.galtavo.util.DateUtils
import csv.CsvFieldEscaper

public class TrainingLogExporter(context: Context, withComment: Boolean): RowProvider {
    private val context: Context = context

    private val withComment: Boolean = withComment

    public override val rows: MutableList<MutableList<String>>
        get() {
            val csvData: MutableList<TrainingLogExportItem> = TrainingLogDao(context).exportLogs()
            val rows: MutableList<MutableList<String>> = mutableListOf(buildHeader())
            // Unit labels are looked up once per read and keyed by unit id as Long, so each entry
            // needs only a map lookup. An id that is not in the map gives an empty unit cell.
            val weightUnitNames: Map<Long, String> = ExerciseWeightUnit.values().
                    associateBy({ it.getId().toLong() }, { it.toWeightUnit().shortString(context) })
            val distanceUnitNames: Map<Long, String> = DistanceUnit.values().
                    associateBy({ it.getId().toLong() }, { it.shortString() })
            for (r: TrainingLogExportItem in csvData) {
                val date: String = r.getDate()
                val exerciseName: String = r.getExerciseName()
                val categoryName: String = r.getCategoryName()
                val comment: String? = r.getComment()
                val type: ExerciseType = r.getExerciseType()
                val weightStr: String
                val weightUnitStr: String
                // Weight and its unit are filled only for types that have the WEIGHT field. For
                // example, a distance-only exercise leaves both cells empty.
                if (type.has(ExerciseField.WEIGHT)) {
                    weightStr = r.getWeight().toString()
                    weightUnitStr = weightUnitNames.get(key = r.getExerciseWeightUnitId()) ?:
                            ""
                }
                else {
                    weightStr = ""
                    weightUnitStr = ""
                }
                val repsStr: String = if (type.has(ExerciseField.REPS)) r.getReps().toString()
                else ""
                val distanceStr: String
                val distanceUnitStr: String
                if (type.has(ExerciseField.DISTANCE)) {
                    distanceStr = r.getDistanceRounded().toString()
                    distanceUnitStr = distanceUnitNames.get(key = r.getDistanceUnitId()) ?: ""
                }
                else {
                    distanceStr = ""
                    distanceUnitStr = ""
                }
                // Duration seconds are formatted by DateUtils only for types that have the TIME
                // field; otherwise the cell is empty.
                val timeStr: String = if (type.has(ExerciseField.TIME))
                        DateUtils.formatDurationCore(r.getDurationSeconds(), false)
                else ""
                // This order must match the header in buildHeader, because cells are placed by
                // position.
                val row: MutableList<String> = mutableListOf(date, exerciseName,
                        categoryName, weightStr, weightUnitStr, repsStr, distanceStr, distanceUnitStr,
                        timeStr)
                if (withComment) {
                    // Only the comment cell goes through the escaper; all other cells are written
                    // as they are.
                    row.add(element = CsvFieldEscaper.escape(value = comment))
                }
                rows.add(element = row)
            }
            return rows
        }

    private fun buildHeader(): MutableList<String> {
        val base: MutableList<String> = mutableListOf("Date", "Exercise", "Category",
                "Weight", "Weight Unit", "Reps", "Distance", "Distance Unit", "Time")
        if (withComment) {
            base.add(element = "Comment")
        }
        return base
    }

    companion object
}
