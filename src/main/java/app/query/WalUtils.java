/*
 * Maintains the write-ahead log of the app database file. checkpointWal opens the database through
 * DatabaseHelper only when a -wal file exists and logs the result of a RESTART checkpoint.
 * deleteWalFiles removes the -wal and -shm files, and closeDatabase closes a handle while
 * swallowing errors.
 */
package app.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.store.DatabaseHelper;

import com.github.talderia.galtavo.util.AppLog;

import java.io.File;
import java.io.IOException;

public class WalUtils {

    /**
     * Missing files are skipped; the -wal file is deleted first, and if that fails the method
     * throws before touching the -shm file.
     */
    public static void deleteWalFiles(Context context) throws IOException {
        final File dbFile = getDatabaseFile(context);
        final String path = dbFile.getPath();
        // file pattern for WAL files
        final File walFile = new File(path + "-wal");
        final File shmFile = new File(path + "-shm");

        if (walFile.exists() && !walFile.delete()) {
            throw new IOException("wal file could not be deleted: " + walFile.toString());

        }
        if (shmFile.exists() && !shmFile.delete()) {
            throw new IOException("shm file could not be deleted: " + shmFile.toString());
        }
    }

    /**
     * The -wal and -shm paths used here are all derived from this file's path.
     */
    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath("database.db");
    }

    /**
     * Runs a checkpoint if a WAL file exists.
     */
    public static void checkpointWal(Context context) {
        if (!hasWalFile(context)) {
            return;
        }

        final SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        runCheckpoint(db);
    }

    private static void runCheckpoint(SQLiteDatabase db) {
        AppLog.logDebug("Invoking WAL checkpoint");
        // RESTART checkpoints the log, then waits for readers so that the next writer starts the
        // log over.
        String query = "pragma wal_checkpoint(RESTART);";

        try (Cursor cursor = db.rawQuery(query, null)) {
            StringBuilder sb = new StringBuilder();
            sb.append("WAL checkpoint: ");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (i > 0) sb.append(", ");
                    String name = cursor.getColumnName(i);
                    String value = cursor.getString(i);
                    sb.append(name).append(": ").append(value);
                }
            }
            AppLog.logDebug(sb.toString());
        }
    }

    public static boolean hasWalFile(Context context) {
        final File dbFile = getDatabaseFile(context);
        final String path = dbFile.getPath();
        final File walFile = new File(path + "-wal");
        return walFile.exists();
    }

    public static void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
