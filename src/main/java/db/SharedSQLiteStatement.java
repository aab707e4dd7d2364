/*
 * Shares one lazily compiled statement among callers. acquire claims it through an atomic in-use
 * flag, and if another caller already holds it, a separate statement is compiled for this call.
 * release clears the flag only for the shared statement, so each acquire must be paired with a
 * release.
 */
package db;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private final RoomDatabase database;
    private volatile SupportSQLiteStatement statement;

    private SupportSQLiteStatement createNewStatement() {
        String query = createQuery();
        return database.compileStatement(query);
    }

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    protected void assertNotMainThread() {
        database.assertNotMainThread();
    }

    private SupportSQLiteStatement getStatement(boolean canUseCached) {
        SupportSQLiteStatement stmt;
        if (canUseCached) {
            // Only a caller that won the in-use flag reaches this branch, so the shared statement
            // is compiled once and reused afterwards.
            if (statement == null) {
                statement = createNewStatement();
            }
            stmt = statement;
        } else {
            // it is in use, create a one off statement
            stmt = createNewStatement();
        }
        return stmt;
    }

    public SupportSQLiteStatement acquire() {
        assertNotMainThread();
        return getStatement(inUse.compareAndSet(false, true));
    }

    public void release(SupportSQLiteStatement statement) {
        if (statement == this.statement) {
            inUse.set(false);
        }
    }
}
