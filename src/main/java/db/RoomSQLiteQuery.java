/*
 * Holds a SQL string plus typed arguments recorded by index, and bindTo replays them onto another
 * program. Instances are pooled by capacity in a shared sorted map. acquire reuses the smallest
 * pooled query that can hold the requested argument count, or builds a new one. release puts the
 * query back and trims the pool. Callers bind values after acquire and release the query when they
 * are done.
 */
package db;

import sqlite.SupportSQLiteProgram;
import sqlite.SupportSQLiteQuery;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RoomSQLiteQuery
        implements SupportSQLiteProgram, SupportSQLiteQuery {

    // Codes stored in bindingTypes for each bound argument.
    private static final int NULL = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int STRING = 4;
    private static final int BLOB = 5;

    /**
     * Keyed by capacity and guarded by synchronizing on the map itself; a release replaces any
     * pooled query of the same capacity.
     */
    static final TreeMap<Integer, RoomSQLiteQuery> statementPool =
            new TreeMap<>();
    /**
     * Number of arguments that bindTo replays; it can be below capacity when a larger pooled query
     * is reused.
     */
    int argCount;
    final int capacity;
    private final int[] bindingTypes; // type holder.
    final long[] longBindings;
    final double[] doubleBindings;
    final String[] stringBindings;
    final byte[][] blobBindings;
    private volatile String sql;

    private RoomSQLiteQuery(int capacity) {
        this.capacity = capacity;
        // Each array has one extra slot because bind indices start at 1, so slot 0 is never used.
        bindingTypes = new int[capacity + 1];
        longBindings = new long[capacity + 1];
        doubleBindings = new double[capacity + 1];
        stringBindings = new String[capacity + 1];
        blobBindings = new byte[capacity + 1][];
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        synchronized (statementPool) {
            Map.Entry<Integer, RoomSQLiteQuery> entry =
                    statementPool.ceilingEntry(argumentCount);
            if (entry != null) {
                statementPool.remove(entry.getKey());
                RoomSQLiteQuery sqLiteQuery = entry.getValue();
                sqLiteQuery.init(query, argumentCount);
                return sqLiteQuery;
            }
        }
        // Built outside the lock because no pooled query fits; its capacity equals argumentCount.
        RoomSQLiteQuery sqLiteQuery = new RoomSQLiteQuery(argumentCount);
        sqLiteQuery.init(query, argumentCount);
        return sqLiteQuery;
    }

    void init(String query, int count) {
        sql = query;
        argCount = count;
    }


    public void release() {
        synchronized (statementPool) {
            statementPool.put(capacity, this);
            trimPool();
        }
    }

    private static void trimPool() {
        // Once more than 15 queries are pooled, the largest capacities are dropped until 10
        // remain; with 16 pooled, the 6 largest go.
        if (statementPool.size() > 15) {
            int j = statementPool.size() - 10;
            final Iterator<Integer> iterator = statementPool.descendingKeySet()
                    .iterator();
            while (j-- > 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public void close() {
        // no-op
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // Only indices 1 through argCount are replayed, and each index's stored type code decides
        // which array is read.
        for (int index = 1; index <= argCount; index++) {
            switch (bindingTypes[index]) {
                case NULL:
                    program.bindNull(index);
                    break;
                case LONG:
                    program.bindLong(index, longBindings[index]);
                    break;
                case DOUBLE:
                    program.bindDouble(index, doubleBindings[index]);
                    break;
                case STRING:
                    program.bindString(index, stringBindings[index]);
                    break;
                case BLOB:
                    program.bindBlob(index, blobBindings[index]);
                    break;
            }
        }
    }

    @Override
    public void bindNull(int index) {
        bindingTypes[index] = NULL;
    }

    @Override
    public void bindLong(int index, long value) {
        bindingTypes[index] = LONG;
        longBindings[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindingTypes[index] = DOUBLE;
        doubleBindings[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        bindingTypes[index] = STRING;
        stringBindings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindingTypes[index] = BLOB;
        blobBindings[index] = value;
    }
}
