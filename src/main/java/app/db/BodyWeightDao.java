/*
 * Defines the BodyWeight table schema, created through createTable on a given database handle: an
 * autoincrement id, a required text date, required metric weight and body fat values, and optional
 * comments.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;

import com.github.talderia.galtavo.model.BodyWeight;

public class BodyWeightDao extends BaseDao<BodyWeight> {

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE BodyWeight (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL, body_weight_metric REAL NOT NULL, body_fat REAL NOT NULL, comments TEXT)";
        db.execSQL(sql);
    }

    @Override
    protected String getTableName() {
        throw new AbstractMethodError();
    }

    @Override
    protected RowMapper<BodyWeight> getValuesMapper() {
        throw new AbstractMethodError();
    }

    @Override
    protected Class<BodyWeight> getEntityClass() {
        throw new AbstractMethodError();
    }

    protected BodyWeightDao() {
        super(null);
    }
}
