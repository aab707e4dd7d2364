/*
 * Writes workout or measurement data to a CSV file and optionally copies that file to a uri.
 * createExportFile builds a name, creates the file through FileStorage, picks a RowProvider for
 * the type and writes its rows with CsvWriter. exportToUri runs createExportFile and then copies
 * the result. Exceptions are caught, logged and returned as ExportResult.Error instead of being
 * thrown.
 */
package export

import android.content.Context
import android.net.Uri
import com.github.talderia.galtavo.util.DateUtils
import com.github.talderia.galtavo.util.FileUtils
import csv.CsvWriter
import export2.MeasurementExporter
import export2.RowProvider
import export2.TrainingLogExporter
import app.files.FileStorage
import java.io.File
import java.util.Calendar

class Exporter(
        private val context: Context
) {

    companion object {
        private const val DATE_FORMAT = "yyyy_MM_dd_kk_mm_ss"
    }

    /**
     * Holds either the written local file or the exception that was caught.
     */
    sealed class ExportResult {
        data class Success(
                val exportFile: File
        ) : ExportResult()

        data class Error(
                val cause: Exception
        ) : ExportResult()
    }

    enum class ExportType {
        WORKOUT_DATA,
        MEASUREMENT_DATA
    }

    fun createExportFile(exportType: ExportType, includeTimestamp: Boolean, includeComments: Boolean): ExportResult {
        // Any exception while naming, creating the file, building rows or writing them becomes an
        // Error.
        return try {
            val exportFileName = buildFileName(exportType, includeTimestamp)

            val exportFile = FileStorage().createFile(exportFileName, true)

            val exporter: RowProvider = when (exportType) {
                ExportType.WORKOUT_DATA -> TrainingLogExporter(context, includeComments)
                ExportType.MEASUREMENT_DATA -> MeasurementExporter(context, includeComments)
            }
            // The rows are read from the provider once and handed to the writer whole.
            val exportRows = exporter.rows
            CsvWriter.writeRows(exportFile, exportRows)

            ExportResult.Success(exportFile)

        } catch (e: Exception) {
            e.printStackTrace()

            ExportResult.Error(e)
        }
    }

    fun exportToUri(exportType: ExportType, destinationUri: Uri, includeComments: Boolean): ExportResult {
        try {
            // Always asks for a timestamped local name, whatever the user's timestamp setting is.
            val exportResult = createExportFile(exportType, true, includeComments)

            return when (exportResult) {
                is ExportResult.Success -> {
                    FileUtils.copyFileToUri(context, exportResult.exportFile, destinationUri)

                    ExportResult.Success(exportResult.exportFile)
                }
                is ExportResult.Error -> exportResult
            }

        } catch (e: Exception) {
            e.printStackTrace()

            return ExportResult.Error(e)
        }
    }

    /**
     * For example, WORKOUT_DATA without a timestamp gives "GaltaVo_Export.csv", and
     * MEASUREMENT_DATA with one gives "GaltaVo_BodyTracker_Export_<timestamp>.csv". The timestamp
     * is read from the clock on each call.
     */
    fun buildFileName(exportType: ExportType, includeTimestamp: Boolean) =
            "GaltaVo_" + when (exportType) {
                ExportType.WORKOUT_DATA -> "Export"
                ExportType.MEASUREMENT_DATA -> "BodyTracker_Export"
            } + if (includeTimestamp) {
                "_" + DateUtils.formatCalendar(Calendar.getInstance(), DATE_FORMAT) + ".csv"
            } else {
                ".csv"
            }

}
