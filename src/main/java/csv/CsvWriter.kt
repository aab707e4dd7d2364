/*
 * Writes a table to a file, one line per row, with cells joined by commas exactly as given.
 * Opening FileWriter replaces whatever the file held, and both writers are closed even if a write
 * throws.
 */
package csv

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

object CsvWriter {
    private fun joinRow(row: List<String>): String {
        return row.joinToString(",")
    }

    @Throws(IOException::class)
    fun writeRows(file: File, rows: List<List<String>>) {
        FileWriter(file).use { fw: FileWriter ->
            BufferedWriter(fw).use { bw: BufferedWriter ->
                rows.forEachIndexed { index: Int, row: List<String> ->
                    var line: String = joinRow(row)
                    // Line feeds go only between rows, so three rows give two line feeds and the
                    // file has no trailing newline.
                    if ((index != rows.lastIndex)) {
                        line += "\n"
                    }
                    bw.write(line)
                }
            }
        }
    }
}
