/*
 * Produces database backups as standalone files. createBackup checkpoints the write-ahead log and
 * copies the database file into a new storage file. It then opens the copy and runs
 * SettingsTable's createTable and insertDefaults on it. backupToUri builds on this by copying that
 * file to a URI the caller gives. Exceptions in either public method are caught and returned as an
 * Error whose message includes the exception text.
 */
package app.listener

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.github.talderia.galtavo.util.DateUtils
import com.github.talderia.galtavo.util.FileUtils
import app.db.SettingsTable
import app.files.FileStorage
import app.query.WalUtils
import java.io.File
import java.util.Calendar

class BackupManager(private val context: Context) {

    private fun verifyDatabase(backupFile: File) {
        var database: SQLiteDatabase? = null
        try {
            // Any exception from opening the copy or from the SettingsTable calls propagates to
            // createBackup, which turns it into an Error.
            database = SQLiteDatabase.openDatabase(backupFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)

            SettingsTable.createTable(database)
            SettingsTable.insertDefaults(database)
        } finally {
            // Close again
            if (database != null && database.isOpen) {
                database.close()
            }
        }
    }

    fun createBackup(isWithTimestamp: Boolean): BackupResult {
        return try {
            val fileStorage = FileStorage()
            val backupFile = fileStorage.createFile(backupFileName(isWithTimestamp), true)

            // Get current database file
            val dbFile = WalUtils.getDatabaseFile(context)

            // Perform checkpoint to sync WAL with DB
            WalUtils.checkpointWal(context)

            // Copy current database to backup file
            FileUtils.copyFile(dbFile, backupFile)

            // The checkpoint has to come before the copy: otherwise changes still held only in the
            // WAL file would be missing from the copy that this step opens.
            verifyDatabase(backupFile)

            BackupResult.Success(backupFile)
        } catch (e: Exception) {
            e.printStackTrace()
            BackupResult.Error("backup file could not be created: $e")
        }
    }

    fun backupToUri(uri: Uri): BackupResult {
        return try {
            // Exports always use a timestamped name, whatever the user's setting; an Error from
            // createBackup is passed back unchanged.
            val createBackupResult = createBackup(true)
            if (createBackupResult !is BackupResult.Success) {
                return createBackupResult
            }

            val backupFile = createBackupResult.backupFile
            FileUtils.copyToUri(context, backupFile, uri)
            // The Success carries the local backup file, not the target URI.
            BackupResult.Success(backupFile)
        } catch (e: Exception) {
            e.printStackTrace()
            BackupResult.Error("backup file could not be saved to uri: $e")
        }
    }

    sealed class BackupResult {
        data class Success(val backupFile: File) : BackupResult()
        data class Error(val errorMessage: String) : BackupResult()
    }

    companion object {
        /**
         * true appends the current time, formatted, to the name; false gives one fixed name, so
         * every such backup gets the same file name.
         */
        fun backupFileName(isWithTimestamp: Boolean): String {
            return if (isWithTimestamp) {
                "GaltaVo_Backup_" + DateUtils.formatCalendar(Calendar.getInstance(), "yyyy_MM_dd_kk_mm_ss") + ".galtavo"
            } else {
                "GaltaVo_Backup.galtavo"
            }
        }
    }
}
