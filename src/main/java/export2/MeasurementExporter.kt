/*
 * Builds export rows for enabled measurement records. The first row is a header, then each record
 * gives date, time, measurement name, rounded value and unit. An escaped comment column is added
 * when withComment is set. Each read of rows queries the DAO again and returns a new list.
 */
package export2

import android.content.Context
import app.db.MeasurementRecordDao
import com.github.talderia.galtavo.model.MeasurementRecord
import csv.CsvFieldEscaper

public class MeasurementExporter(context: Context, withComment: Boolean): RowProvider {
    private val context: Context = context

    private val withComment: Boolean = withComment

    public override val rows: MutableList<MutableList<String>>
        get() {
            val csvData: MutableList<MeasurementRecord> = MeasurementRecordDao(context).getAllEnabledRecords()
            val rows: MutableList<MutableList<String>> = mutableListOf(buildHeader())
            for (r: MeasurementRecord in csvData) {
                val row: MutableList<String> = mutableListOf(r.getDate(), r.getTime(), r.getMeasurementName(),
                        r.getValueRounded().toString(), r.getUnitName())
                if (withComment) {
                    row.add(element = CsvFieldEscaper.escape(value = r.getComment()))
                }
                rows.add(element = row)
            }
            return rows
        }

    /**
     * The Comment header depends on the same flag as the data cells, so the header and every data
     * row have the same number of columns.
     */
    private fun buildHeader(): MutableList<String> {
        val base: MutableList<String> = mutableListOf("Date", "Time", "Measurement", "Value", "Unit")
        if (withComment) {
            base.add(element = "Comment")
        }
        return base
    }

    companion object
}
