/*
 * Inserts one entity through the parent's shared compiled statement: each subclass binds the
 * entity's values, and then the row is inserted.
 */
package db;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final void insert(T entity) {
        SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
