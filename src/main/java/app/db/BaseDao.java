/*
 * Generic base for table-specific data access objects: subclasses supply the table name, entity
 * class and a mapper to ContentValues, and inherit typed queries plus insert, update and delete
 * helpers. Reads use a readable handle and map each cursor row to an entity. Each write helper
 * uses the writable handle and then reports the changed tables to the shared ListenerHub, first
 * enqueueing an automatic backup when that setting is on. Multi-step changes run as a
 * TransactionBody that returns the tables it touched. The Safe and Result helpers,
 * insertWithCallback and runInTransaction log exceptions and report failure instead of throwing.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.backup.AutomaticBackupManager;
import app.cursor.CursorReader;
import app.mapping.RowMapper;
import app.store.DatabaseHelper;
import app.store.ListenerHub;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class BaseDao<T> {

    /**
     * Used both to reach the DatabaseHelper singleton and to enqueue automatic backups.
     */
    protected final Context context;

    /**
     * Process-wide listener registry; each successful write tells it which table names changed.
     */
    private final ListenerHub invalidationTracker;

    public BaseDao(Context context) {
        this.context = context;
        this.invalidationTracker = ListenerHub.getInstance();
    }

    /**
     * Reports only this DAO's own table, so changes that span several tables must go through
     * runInTransaction with a body that names them all.
     */
    private void invalidateTables() {
        Set<String> changedTables = SetUtils.asSet(new String[]{getTableName()});
        notifyTables(changedTables);
    }

    /**
     * The backup check runs before listeners are notified, for single-table writes and
     * transactions alike.
     */
    private void notifyTables(Set<String> tables) {
        refreshBackupIfNecessary();
        invalidationTracker.notifyMatching(tables);
    }

    private void refreshBackupIfNecessary() {
        if (AppSettings.isAutomaticBackupEnabled()) {
            AutomaticBackupManager.enqueueBackupSafely(context);
        }
    }

    private static Object readCursorValue(CursorReader reader, Class entityClass, Cursor cursor) {
        return reader.read(cursor, entityClass);
    }

    /**
     * Returns the names of the tables it changed; an empty set means no listener is notified.
     */
    @FunctionalInterface
    protected interface TransactionBody {
        Set<String> execute(SQLiteDatabase db);
    }

    /**
     * Converts the current row of cursor into entityClass through the given reader.
     */
    public static Object readValueOf(CursorReader cursorReader, Class entityClass,
                                     Cursor cursor) {
        return readCursorValue(cursorReader, entityClass, cursor);
    }

    /**
     * Receives the entity and the row id SQLite returned; the callbacks in this package copy that
     * id onto the entity.
     */
    @FunctionalInterface
    protected interface InsertCallback<T> {
        void onInserted(T entity, long rowId);
    }

    protected abstract String getTableName();

    protected SQLiteDatabase writableDb() {
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    private SQLiteDatabase openReadable() {
        return DatabaseHelper.getInstance(context).getReadableDatabase();
    }

    /**
     * Listeners are notified even when zero rows matched; a failed delete throws before any
     * notification.
     */
    protected int deleteRows(String whereClause, String... args) {
        int rowsDeleted = writableDb().delete(getTableName(), whereClause, args);
        invalidateTables();

        return rowsDeleted;
    }

    /**
     * False covers both a logged exception and a delete that matched no row.
     */
    protected boolean deleteRowsSafe(String whereClause, String... args) {
        try {
            return deleteRows(whereClause, args) > 0;
        } catch (Exception e) {
            AppLog.logException("delete failed", e);
        }
        return false;
    }

    /**
     * Maps every row of the result before taking the first.
     */
    protected <U> U querySingle(Class<U> entityClass, String sql, String... params) {
        List<U> entities = queryListOf(entityClass, sql, params);
        return CollectionUtils.first(entities);
    }

    protected T querySingleEntity(String sql, String... params) {
        return querySingle(getEntityClass(), sql, params);
    }

    /**
     * Returns column 0 of the first row, or 0 when the query yields no row.
     */
    protected int queryInt(String sql, String... params) {
        try (Cursor cursor = openReadable().rawQuery(sql, params)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Picks the column by name, so columnName must appear in the result set.
     */
    protected int queryIntColumn(String columnName, String sql, String... params) {
        try (Cursor cursor = openReadable().rawQuery(sql, params)) {
            return cursor.moveToFirst()
                ? cursor.getInt(cursor.getColumnIndex(columnName))
                : 0;
        }
    }

    /**
     * A null from firstOrNull becomes an empty Optional.
     */
    protected <U> Optional<U> querySingleOptional(Class<U> entityClass, String sql,
                                                  String... params) {
        List<U> entities = queryListOf(entityClass, sql, params);
        U entity = CollectionUtils.firstOrNull(entities);
        return Optional.ofNullable(entity);
    }

    protected Optional<T> querySingleOptionalEntity(String sql, String... params) {
        return querySingleOptional(getEntityClass(), sql, params);
    }

    protected Optional<String> querySingleString(String sql, String... params) {
        String value = null;
        try (Cursor cursor = openReadable().rawQuery(sql, params)) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        }
        return Optional.ofNullable(value);
    }

    /**
     * The mappers of RoutineSectionDao and RoutineSectionExerciseDao leave out _id, so SQLite
     * assigns the id returned here. insertOrThrow raises on failure, so listeners hear only of
     * real inserts.
     */
    protected long insertRow(T item) {
        ContentValues values = getValuesMapper().toValues(item);
        SQLiteDatabase db = writableDb();
        long id = db.insertOrThrow(getTableName(), null, values);
        invalidateTables();
        return id;
    }

    /**
     * The callback runs after the row is stored. An exception from either step is logged and
     * becomes an error result, and a row already inserted stays in the table.
     */
    protected OperationResult<T> insertWithCallback(T item, InsertCallback<T> callback) {
        try {
            long id = insertRow(item);
            callback.onInserted(item, id);
            return OperationResult.forSuccess(item);
        } catch (Exception e) {
            AppLog.logException("insert failed", e);
            return OperationResult.forError();
        }
    }

    /**
     * moveToNext starts before the first row, so every row is mapped in order; an empty result
     * gives an empty list.
     */
    protected <U> List<U> queryListWithMapper(Mapper<Cursor, U> mapper, String sql,
                                              String... params) {

        List<U> result = new ArrayList<>();
        SQLiteDatabase db = openReadable();
        try (Cursor cursor = db.rawQuery(sql, params)) {
            while (cursor.moveToNext()) {
                U mapped = mapper.map(cursor);
                result.add(mapped);

            }
        }
        return result;
    }

    /**
     * A fresh reader and mapper are built per call, so no mapping state is shared between queries.
     */
    protected <U> List<U> queryListOf(Class<U> entityClass, String sql, String... params) {
        CursorReader cursorReader = new CursorReader<>();
        Mapper<Cursor, U> mapper = new CursorMapper(cursorReader, entityClass);
        return queryListWithMapper(mapper, sql, params);
    }

    protected <U> List<U> queryListWithMapperArg(String sql, Mapper<Cursor, U> mapper) {
        return queryListWithMapper(mapper, sql);
    }

    protected List<T> queryEntities(String sql, String... params) {
        Class<T> entityClass = getEntityClass();
        return queryListOf(entityClass, sql, params);
    }

    /**
     * Returns an open cursor that the caller must close.
     */
    protected Cursor rawCursor(String sql, String... selectionArgs) {
        SQLiteDatabase db = openReadable();
        return db.rawQuery(sql, selectionArgs);
    }

    protected int updateRows(ContentValues values, String whereClause, String... whereArgs) {

        SQLiteDatabase db = writableDb();
        int rowsUpdated = db.update(getTableName(), values, whereClause, whereArgs);

        invalidateTables();

        return rowsUpdated;
    }

    protected int updateEntity(T item, String whereClause, String... whereArgs) {
        ContentValues contentValues = getValuesMapper().toValues(item);
        return updateRows(contentValues, whereClause, whereArgs);
    }

    /**
     * Runs the SQL without bind arguments and returns the affected row count; afterwards it
     * invalidates this DAO's table, whichever table the SQL names.
     */
    protected int executeStatement(String sql) {
        SQLiteDatabase db = writableDb();
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            int rowsUpdated = statement.executeUpdateDelete();
            invalidateTables();
            return rowsUpdated;
        }
    }

    /**
     * Zero affected rows gives a non-error result with success false; only an exception yields
     * forError.
     */
    protected OperationResult<T> updateEntityResult(T item, String whereClause, String... whereArgs) {
        try {
            boolean success = updateEntity(item, whereClause, whereArgs) > 0;
            return new OperationResult<>(item, success);
        } catch (Exception e) {
            AppLog.logException("update failed", e);
            return OperationResult.forError();
        }
    }

    protected boolean updateRowsSafe(ContentValues values, String whereClause, String... whereArgs) {
        try {
            return updateRows(values, whereClause, whereArgs) > 0;
        } catch (Exception e) {
            AppLog.logException("update failed", e);
        }
        return false;
    }

    /**
     * Commits only when the body returns normally. Any exception, including one from a null table
     * set, is logged, endTransaction rolls back, and false is returned. Listeners are notified
     * before endTransaction commits.
     */
    protected boolean runInTransaction(TransactionBody body) {
        SQLiteDatabase db = writableDb();
        db.beginTransaction();
        try {
            Set<String> changedTables = body.execute(db);
            if (!changedTables.isEmpty()) {
                notifyTables(changedTables);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.logException("execute in transaction failed", e);
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    protected abstract RowMapper<T> getValuesMapper();

    protected abstract Class<T> getEntityClass();
}
