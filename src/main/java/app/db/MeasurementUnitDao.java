/*
 * Keeps the unit catalogue in the MeasurementUnit table. Creating the table seeds six rows with
 * fixed ids, and lookups exist by id, by type and for all rows in id order. Units of one kind
 * share a type: 1 holds Kilograms and Pounds, 2 holds Centimetres and Inches, 3 holds Percent, and
 * 0 is the blank first row. A static conversion list links the weight pair and the length pair for
 * findConversion.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.model.OperationResult;


import java.util.Arrays;
import java.util.List;

public class MeasurementUnitDao extends BaseDao<MeasurementUnit> {

    /**
     * Maps type and both names only. _id is left out and added only by insertDefaults.
     */
    private static RowMapper<MeasurementUnit> unitValues = new RowMapper<MeasurementUnit>() {
        @Override
        public ContentValues toValues(MeasurementUnit unit) {
            ContentValues values = new ContentValues();
            values.put("type", unit.getType());
            values.put("long_name", unit.getLongName());
            values.put("short_name", unit.getShortName());

            return values;
        }
    };
    /**
     * By the seeded ids, 2 to 3 is Kilograms to Pounds and 4 to 5 is Centimetres to Inches. Each
     * pair is listed in one direction only.
     */
    private static List<UnitConversion> conversions = Arrays.asList(new UnitConversion(2L, 3L, 2.20462), new UnitConversion(4L, 5L, 0.393701));

    public MeasurementUnitDao(Context context) {
        super(context);
    }

    public static void setUnitId(MeasurementUnit measurementUnit, long id) {
        assignId(measurementUnit, id);
    }

    private static List<MeasurementUnit> defaultUnits() {
        return Arrays.asList(
                new MeasurementUnit(1, 0, "", ""),
                new MeasurementUnit(2, 1, "Kilograms", "kgs"),
                new MeasurementUnit(3, 1, "Pounds", "lbs"),
                new MeasurementUnit(4, 2, "Centimetres", "cm"),
                new MeasurementUnit(5, 2, "Inches", "in"),
                new MeasurementUnit(6, 3, "Percent", "%")
        );
    }

    /**
     * Scans in list order and returns the first entry that matches in either direction.
     * findConversion(2, 3) returns the stored entry with 2.20462. findConversion(3, 2) builds a
     * new entry with 1 / 2.20462, about 0.4536. Equal ids, or a pair not in the list such as (2,
     * 4), give null.
     */
    public static UnitConversion findConversion(long from, long to) {
        for (UnitConversion conversion : conversions) {
            if (conversion.fromId == from && conversion.toId == to) {
                return conversion;
            } else if (conversion.fromId == to && conversion.toId == from) {
                // Reverse direction uses the inverse factor
                return new UnitConversion(from, to, 1 / conversion.factor);
            }
        }
        return null;
    }

    private static void assignId(MeasurementUnit unit, long id) {
        unit.setId(id);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MeasurementUnit (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL DEFAULT 0, long_name TEXT NOT NULL, short_name TEXT NOT NULL)");
        insertDefaults(db);
    }

    private static void insertDefaults(SQLiteDatabase db) {
        for (MeasurementUnit unit : defaultUnits()) {
            ContentValues values = unitValues.toValues(unit);
            // Seeded rows keep their listed ids 1 to 6, which MeasurementDao's defaults and the
            // conversion list rely on.
            values.put("_id", unit.getId());
            db.insert("MeasurementUnit", null, values);
        }

    }

    @Override
    protected String getTableName() {
        return "MeasurementUnit";
    }

    public boolean deleteById(long id) {
        return deleteRowsSafe("_id=" + id);
    }

    public MeasurementUnit getById(long id) {
        return querySingleEntity("SELECT * FROM MeasurementUnit WHERE _id = " + id);
    }

    public List<MeasurementUnit> getAll() {
        return queryEntities("SELECT * FROM MeasurementUnit ORDER BY _id ASC");
    }

    public List<MeasurementUnit> getByType(int type) {
        // Among the seeded rows, getByType(1) returns Kilograms and then Pounds, ids 2 and 3.
        return queryEntities("SELECT * FROM MeasurementUnit WHERE type = " + type + " ORDER BY _id ASC");
    }

    public OperationResult<MeasurementUnit> save(MeasurementUnit unit) {
        return insertWithCallback(unit, new MeasurementUnitIdSetter());
    }

    public OperationResult<MeasurementUnit> updateUnit(MeasurementUnit unit) {
        return updateEntityResult(unit, "_id=" + unit.getId());
    }

    @Override
    public RowMapper<MeasurementUnit> getValuesMapper() {
        return unitValues;
    }

    @Override
    protected Class<MeasurementUnit> getEntityClass() {
        return MeasurementUnit.class;
    }

    /**
     * Holds two unit ids and the factor between them, all final. findConversion builds reversed
     * copies instead of changing the stored entries.
     */
    public static class UnitConversion {

        public final long fromId;
        public final long toId;
        public final double factor;

        public UnitConversion(long fromId, long toId, double factor) {
            this.fromId = fromId;
            this.toId = toId;
            this.factor = factor;
        }
    }
}
