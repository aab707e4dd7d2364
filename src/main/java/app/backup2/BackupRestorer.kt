/*
 * Restores the app's SQLite database from a user-chosen backup and then reloads settings from it.
 * stageBackup first copies a content Uri into a local file. restoreBackup then passes that file to
 * validateBackup, which works on a private temp copy: it checks the tables, rejects versions above
 * 22 and upgrades older ones inside a transaction. Only after validation passes does restoreBackup
 * close the live database, delete its WAL files, swap in the copy and reset the DatabaseHelper
 * singleton. Each temp copy is deleted on every path once it is no longer needed.
 */
package app.backup2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.db.SettingsTable
import app.files.FileStorage
import app.listener.BackupManager
import app.query.WalUtils
import app.store.DatabaseHelper
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.AppLog
import com.github.talderia.galtavo.util.FileUtils
import com.github.talderia.galtavo.util.StringUtils
import java.io.File
import java.io.IOException

/**
 * Holds only a Context. Every method builds its own FileStorage, SQLiteDatabase or helper objects,
 * so no state is carried between calls.
 */
class BackupRestorer(private val context: Context) {

    /**
     * Success carries the local staged file that is meant to be handed to restoreBackup, and Error
     * carries the exception that stopped staging.
     */
    sealed class BackupResult {
        data class Success(val file: File): BackupResult()
        data class Error(val cause: Exception): BackupResult()
    }

    /**
     * Error pairs a localized message for the user with an optional detail, which is the
     * exception's toString when one caused the failure.
     */
    sealed class RestoreResult {
        object Success: RestoreResult()
        data class Error(
            val errorMessage: String,
            val errorDetail: String? = null,
        ): RestoreResult()
    }

    /**
     * Any failure while resolving the name, creating the file or copying becomes
     * BackupResult.Error, so this method never throws.
     */
    fun stageBackup(backupFileUri: Uri): BackupResult {
        return try {
            val fileName = resolveDisplayName(context, backupFileUri)
            val tempFile = FileStorage().createFile(fileName, true)
            FileUtils.copyFromUri(context, backupFileUri, tempFile)
            BackupResult.Success(tempFile)
        } catch (e: Exception) {
            e.printStackTrace()
            BackupResult.Error(e)
        }
    }

    fun restoreBackup(backupFile: File): RestoreResult {
        var restoreFile: File? = null
        return try {
            // On Invalid the error is returned directly. validateBackup has already deleted its
            // copy, and restoreFile is still null, so the finally block deletes nothing.
            when (val validationResult = validateBackup(backupFile)) {
                is ValidationResult.Invalid -> return validationResult.error
                is ValidationResult.Valid -> {
                    val tempFile = validationResult.restoreFile
                    restoreFile = tempFile

                    // Close the open database before overwriting it. An open connection would go
                    // on serving pages it read from the old file. Any WAL files are removed too:
                    // SQLite would replay their frames, which belong to the old database, onto the
                    // copied file.
                    try {
                        DatabaseHelper.getInstance(context).close()
                        WalUtils.deleteWalFiles(context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return RestoreResult.Error(
                            context.getString(R.string.restore_error_message_database_could_not_be_closed),
                            e.toString(),
                        )
                    }

                    // Copy the file into place
                    val databaseFile = WalUtils.getDatabaseFile(context)
                    try {
                        // Copied beside it and renamed over it, so that nothing opening the
                        // database meanwhile finds the file half written.
                        val copiedFile = File(databaseFile.path + "-restore")
                        FileUtils.copy(tempFile, copiedFile)
                        // renameTo reports failure through its return value rather than by
                        // throwing. Turning false into an IOException routes it into the same
                        // catch and error message as a failed copy.
                        if (!copiedFile.renameTo(databaseFile)) {
                            throw IOException("database file could not be replaced: $databaseFile")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return RestoreResult.Error(
                            context.getString(R.string.restore_error_message_database_could_not_be_overwritten),
                            e.toString(),
                        )
                    }

                    // A new helper opens the copied file afresh.
                    DatabaseHelper.reset(context)

                    // Load the settings stored in the restored database
                    when (val settingsResult = openAndUpgrade(tempFile)) {
                        is SettingsRestoreResult.Restored -> {}
                        is SettingsRestoreResult.Failed -> {
                            // A settings failure is only logged. The database file has already
                            // been replaced at this point, so the restore still returns Success.
                            AppLog.logError("settings could not be restored: ${settingsResult.cause}")
                        }
                    }

                    RestoreResult.Success
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            RestoreResult.Error(
                context.getString(R.string.restore_error_message_general),
                e.toString(),
            )
        } finally {
            // Runs on success and on every error after validation, so the validated temp copy
            // never outlives the call. The settings were read from it before this point.
            restoreFile?.delete()
        }
    }

    /**
     * Returns only a bare file name. DISPLAY_NAME is tried first and TITLE second; a missing
     * column, a null or unusable value, or any query exception moves on to the generated name
     * below.
     */
    private fun resolveDisplayName(context: Context, uri: Uri): String {
        try {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor.use { c ->
                if (c != null && c.moveToFirst()) {
                    var columnIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex > -1) {
                        val name = baseName(c.getString(columnIndex))
                        if (name != null) {
                            return name
                        }
                    }
                    columnIndex = c.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
                    if (columnIndex > -1) {
                        val name = baseName(c.getString(columnIndex))
                        if (name != null) {
                            return name
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Fall back to a generated backup file name
        return BackupManager.backupFileName(false)
    }

    /**
     * Strips directory parts so that a provider-supplied name cannot point outside the target
     * directory. For example, "backups/gym.db" gives "gym.db", while a blank name, "." or ".."
     * gives null.
     */
    private fun baseName(name: String?): String? {
        if (name == null) return null
        val base = File(name).name
        return if (StringUtils.isBlank(base) || base == "." || base == "..") null else base
    }

    private sealed class ValidationResult {
        data class Valid(val restoreFile: File): ValidationResult()
        data class Invalid(val error: RestoreResult.Error): ValidationResult()
    }

    /**
     * On Valid, the caller owns the returned temp copy and must delete it. On Invalid, the copy
     * has already been removed.
     */
    private fun validateBackup(backupFile: File): ValidationResult {
        if (!backupFile.exists()) {
            return ValidationResult.Invalid(
                RestoreResult.Error(context.getString(R.string.restore_error_message_backup_file_not_found))
            )
        }
        // A zero-length file is rejected before any copying or SQLite open is attempted.
        if (backupFile.length() == 0L) {
            return ValidationResult.Invalid(
                RestoreResult.Error(context.getString(R.string.restore_error_message_backup_file_empty))
            )
        }

        // Copy the file to our local temp directory
        val restoreFile = try {
            val restoreFile = FileStorage().createTempFile("db", false)
            FileUtils.copy(backupFile, restoreFile)
            restoreFile
        } catch (e: IOException) {
            e.printStackTrace()
            return ValidationResult.Invalid(
                RestoreResult.Error(
                    context.getString(R.string.restore_error_message_backup_file_not_copied),
                    e.toString(),
                )
            )
        }

        // Validate the database file now that it is in our local temp directory
        val db = try {
            // Opened read-write because upgradeDatabase may rewrite the copy. The user's original
            // backup file is never written. The copy is deleted here because the finally block
            // below is not yet in scope.
            SQLiteDatabase.openDatabase(restoreFile.path, null, SQLiteDatabase.OPEN_READWRITE)
        } catch (e: Exception) {
            e.printStackTrace()
            restoreFile.delete()
            return ValidationResult.Invalid(
                RestoreResult.Error(
                    context.getString(R.string.restore_error_message_backup_file_invalid),
                    e.toString(),
                )
            )
        }

        // Decides in the finally block whether the copy is kept. Only the path that returns Valid
        // sets it, which hands the file to the caller.
        var valid = false
        try {
            // Check that all of the important tables are there
            val minTableNames = listOf<String>(
                "Category",
                "exercise",
                "training_log"
            )
            // The three core tables are checked before the version, so an unrelated SQLite file is
            // rejected without being upgraded.
            if (!containsTables(db, minTableNames)) {
                return ValidationResult.Invalid(
                    RestoreResult.Error(context.getString(R.string.restore_error_message_backup_file_invalid_database))
                )
            }

            // Check the version number to avoid downgrading
            if (db.version > 22) {
                // A user_version above 22 is newer than anything upgradeDatabase can bring it down
                // to, so the backup is refused.
                return ValidationResult.Invalid(
                    RestoreResult.Error(context.getString(R.string.restore_error_message_backup_file_version_too_high))
                )
            }

            // If the database need upgrading, do so
            if (db.version < 22) {
                // Only versions below 22 are upgraded. An exact 22 skips this step, and a failed
                // upgrade rejects the backup with the cause attached.
                when (val upgradeResult = upgradeDatabase(db)) {
                    is UpgradeResult.Upgraded -> {}
                    is UpgradeResult.UpgradeFailed -> {
                        return ValidationResult.Invalid(
                            RestoreResult.Error(
                                context.getString(R.string.restore_error_message_backup_could_not_be_upgraded),
                                upgradeResult.cause.toString(),
                            )
                        )
                    }
                }
            }

            // Check that all tables have now been created (since they may
            // not have existed at db version when the backup was created)
            val allTableNames = listOf<String>(
                "Category",
                "exercise",
                "training_log",
                "Routine",
                "RoutineSection",
                "RoutineSectionExercise",
                "RoutineSectionExerciseSet",
                "Comment",
                "BodyWeight",
                "LannoZa",
                "LannoZaExercise",
                "ExerciseGraphFavourite",
                "Goal",
                "Barbell",
                "Plate",
                "WorkoutComment",
                "MeasurementUnit",
                "Measurement",
                "MeasurementRecord",
                "RepMaxGridFavourite",
                "WorkoutTime",
            )
            // Catches backups whose upgrade ran without creating every table. For example, a copy
            // upgraded from an older version still needs WorkoutTime to exist afterwards.
            if (!containsTables(db, allTableNames)) {
                return ValidationResult.Invalid(
                    RestoreResult.Error(context.getString(R.string.restore_error_message_backup_required_tables))
                )
            }

            valid = true
            return ValidationResult.Valid(restoreFile)
        } catch (e: Exception) {
            e.printStackTrace()
            return ValidationResult.Invalid(
                RestoreResult.Error(
                    context.getString(R.string.restore_error_message_backup_file_invalid),
                    e.toString(),
                )
            )
        } finally {
            // Runs after the return value is chosen. The copy is closed on every path and deleted
            // unless valid was set.
            db?.let { WalUtils.closeDatabase(it) }
            if (!valid) {
                restoreFile.delete()
            }
        }
    }

    private sealed class UpgradeResult {
        object Upgraded: UpgradeResult()
        data class UpgradeFailed(val cause: Exception): UpgradeResult()
    }

    /**
     * The upgrade either applies completely to the temp copy or not at all. An exception from
     * upgradeFrom or setUserVersion ends the transaction without success, which rolls back the
     * changes, and the exception is returned as UpgradeFailed.
     */
    private fun upgradeDatabase(db: SQLiteDatabase): UpgradeResult {
        return try {
            // A separate instance from the one returned by getInstance, used here only to run the
            // upgrade steps on the temp copy.
            val dbHelper = DatabaseHelper(context)
            db.beginTransaction()
            try {
                // db.version is read before setUserVersion runs. A backup at version 19, for
                // example, runs upgradeFrom(db, 19, 22, DatabaseRestore).
                dbHelper.upgradeFrom(
                    db,
                    db.version,
                    22,
                    DatabaseHelper.UpgradeSource.DatabaseRestore,
                )
                dbHelper.setUserVersion(db, 22)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            UpgradeResult.Upgraded
        } catch (e: Exception) {
            e.printStackTrace()
            UpgradeResult.UpgradeFailed(e)
        }
    }

    /**
     * Extra tables in the file are ignored. Names must match exactly, including letter case,
     * because containsAll compares strings with equals.
     */
    private fun containsTables(db: SQLiteDatabase, tableNames: List<String>): Boolean {
        val existingTables = listTableNames(db)
        return existingTables.containsAll(tableNames)
    }

    /**
     * Reads table names from sqlite_master, so entries SQLite or Android create alongside the
     * app's tables are listed too.
     */
    private fun listTableNames(db: SQLiteDatabase): List<String> {
        val tableNames = ArrayList<String>()
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { cursor ->
            if (cursor.moveToFirst()) {
                // If the query returns no rows, moveToFirst is false and the list stays empty. Any
                // non-empty containsTables check then fails.
                while (!cursor.isAfterLast) {
                    val tableName = cursor.getString(0)
                    tableNames.add(tableName)
                    cursor.moveToNext()
                }
            }
        }
        return tableNames
    }

    private sealed class SettingsRestoreResult {
        object Restored : SettingsRestoreResult()
        data class Failed(val cause: Exception): SettingsRestoreResult()
    }

    /**
     * Opened read-only because settings are only read from it. Only SQLiteException becomes
     * Failed; any other exception from loadSettings propagates to restoreBackup's outer catch and
     * is reported as a general error.
     */
    private fun openAndUpgrade(backupDbFile: File): SettingsRestoreResult {
        var dbRestored: SQLiteDatabase? = null
        return try {
            dbRestored = SQLiteDatabase.openDatabase(backupDbFile.path, null, SQLiteDatabase.OPEN_READONLY)
            val settingsTable = SettingsTable()
            settingsTable.loadSettings(dbRestored)
            SettingsRestoreResult.Restored
        } catch (e: SQLiteException) {
            e.printStackTrace()
            SettingsRestoreResult.Failed(e)
        } finally {
            // The null check covers the case where openDatabase itself threw before dbRestored was
            // assigned.
            dbRestored?.let { WalUtils.closeDatabase(it) }
        }
    }
}
