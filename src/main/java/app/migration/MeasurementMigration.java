package app.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.store.DatabaseHelper;

/**
 * Version 14 to 15: copies the legacy BodyWeight rows into the measurement tracker, body weight
 * into measurement 1 (Bodyweight, in its unit: kilograms or pounds) and body fat into
 * measurement 2 (Body Fat). A zero value was never entered and is skipped.
 */
public final class MeasurementMigration {

    private static final double POUNDS_PER_KILOGRAM = 2.20462;
    private static final long POUNDS_UNIT_ID = 3;

    private MeasurementMigration() {
    }

    /**
     * The rows are the same for both sources; a restored file is migrated like an updated one.
     */
    public static void migrate(SQLiteDatabase db, DatabaseHelper.UpgradeSource source) {
        double weightFactor = 1;
        try (Cursor unit = db.rawQuery("SELECT unit_id FROM Measurement WHERE _id = 1", null)) {
            if (unit.moveToFirst() && unit.getLong(0) == POUNDS_UNIT_ID) {
                weightFactor = POUNDS_PER_KILOGRAM;
            }
        }
        try (Cursor c = db.rawQuery(
                "SELECT date, body_weight_metric, body_fat, comments FROM BodyWeight ORDER BY _id", null)) {
            while (c.moveToNext()) {
                insertRecord(db, 1, c.getString(0), c.getDouble(1) * weightFactor, c.getString(3));
                insertRecord(db, 2, c.getString(0), c.getDouble(2), null);
            }
        }
    }

    private static void insertRecord(SQLiteDatabase db, long measurementId, String date,
                                     double value, String comment) {
        if (value == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("measurement_id", measurementId);
        values.put("date", date);
        values.put("time", "00:00:00");
        values.put("value", value);
        values.put("comment", comment);
        db.insertOrThrow("MeasurementRecord", null, values);
    }
}
