/*
 * Stores measurement definitions in the Measurement table and deletes their MeasurementRecord
 * rows. Creating the table also seeds fifteen rows with fixed ids, and the metric setting picks
 * their unit ids. Reads join MeasurementUnit to add unit names and unit type. Single-row writes go
 * through the shared row mapper and the insert and update helpers. Multi-row changes go to
 * runInTransaction as task objects, and the public static methods expose helpers that take the
 * open database. Each of those helpers returns the set of table names it wrote to.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.SetUtils;

import app.query.ContentValuesBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class MeasurementDao extends BaseDao<Measurement> {

	/**
	 * Omits _id, so updates match rows by id in a separate where clause and insertDefaults adds
	 * the id itself. sort_order is included, so any write of the full row also overwrites the
	 * stored order.
	 */
	private static final RowMapper<Measurement> measurementValues = new RowMapper<Measurement>() {
		@Override
		public ContentValues toValues(Measurement measurement) {
			ContentValues values = new ContentValues();
			values.put("name", measurement.getName());
			values.put("unit_id", measurement.getUnitId());
			values.put("goal_type", measurement.getGoalType());
			values.put("goal_value", measurement.getGoalValue());
			values.put("custom", measurement.getCustom());
			values.put("enabled", measurement.getEnabled());
			values.put("sort_order", measurement.getSortOrder());
			return values;
		}
	};

	public MeasurementDao(Context context) {
		super(context);
	}

	// Accessors used by the callback, matcher and transaction classes
	public static boolean isMeasurementEnabled(Measurement measurement) {
		return isEnabled(measurement);
	}

	/**
	 * Removes only the measurement's records; the Measurement row stays.
	 */
	public static Set deleteRecords(long measurementId, SQLiteDatabase db) {
		return deleteRecordsById(measurementId, db);
	}

	public static Set applySortOrders(List<Measurement> measurements, SQLiteDatabase db) {
		return updateSortOrders(measurements, db);
	}

	public static Set applyUnitIds(List<Measurement> measurements, SQLiteDatabase db) {
		return updateUnitIds(measurements, db);
	}

	public static void setMeasurementId(Measurement measurement, long id) {
		assignId(measurement, id);
	}

	/**
	 * Removes the records first and then the measurement row.
	 */
	public static Set deleteMeasurement(long measurementId, SQLiteDatabase db) {
		return deleteMeasurementById(measurementId, db);
	}

	private static boolean isEnabled(Measurement measurement) {
		return measurement.isEnabled();
	}

	private static void assignId(Measurement measurement, long id) {
		measurement.setId(id);
	}

	public static void createTable(SQLiteDatabase db) {
		// The table must exist before the seed inserts run. Their unit ids 2 to 6 refer to the
		// default rows of MeasurementUnitDao.
		db.execSQL("CREATE TABLE Measurement (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, unit_id INTEGER NOT NULL DEFAULT 0, goal_type INTEGER NOT NULL DEFAULT 0, goal_value REAL NOT NULL DEFAULT 0, custom INTEGER NOT NULL DEFAULT 0, enabled INTEGER NOT NULL DEFAULT 0, sort_order INTEGER NOT NULL DEFAULT 0)");
		insertDefaults(db);
	}

	@Override
	protected String getTableName() {
		return "Measurement";
	}

	public boolean deleteById(long id) {
		return runInTransaction(new IdGroupSetTask(id));
	}

	public List<Measurement> getAllWithUnits() {
		// The LEFT JOIN keeps measurements whose unit_id has no MeasurementUnit row, with null
		// unit_* columns. Ties in sort_order fall back to _id, so two rows at 0 with ids 3 and 5
		// come back as 3, then 5.
		return queryEntities("SELECT "
				+ "   m.*,"
				+ "    mu.long_name AS unit_long_name,"
				+ "    mu.short_name AS unit_short_name,"
				+ "    mu.type AS unit_type"
				+ " FROM Measurement m"
				+ " LEFT JOIN MeasurementUnit mu"
				+ "    ON m.unit_id = mu._id"
				+ " ORDER BY sort_order ASC, _id ASC");
	}

	public List<Measurement> getAllSorted() {
		// Starts from the joined rows and order of getAllWithUnits; MeasurementMatcher decides
		// which rows stay.
		return CollectionUtils.filter(getAllWithUnits(), new MeasurementMatcher());
	}

	public Measurement getByIdWithUnit(long id) {
		// _id is the primary key, so at most one row matches and the ORDER BY has nothing to
		// reorder.
		return querySingleEntity("SELECT "
				+ "   m.*,"
				+ "    mu.long_name AS unit_long_name,"
				+ "    mu.short_name AS unit_short_name,"
				+ "    mu.type AS unit_type"
				+ " FROM Measurement m"
				+ " LEFT JOIN MeasurementUnit mu"
				+ "    ON m.unit_id = mu._id"
				+ " WHERE m._id = " + id
				+ " ORDER BY sort_order ASC, _id ASC");
	}

	public OperationResult<Measurement> save(Measurement measurement) {
		// The callback receives the new row id once the insert is done.
		return insertWithCallback(measurement, new MeasurementIdSetter());
	}

	public boolean deleteRecordsOf(long id) {
		return runInTransaction(new IdKeySetTask(id));
	}

	public OperationResult<Measurement> updateMeasurement(Measurement measurement) {
		// Matches by the measurement's id, so the object must already carry a stored id, for
		// example one set through save.
		return updateEntityResult(measurement, "_id=" + measurement.getId());
	}

	public boolean saveSortOrders(List<Measurement> measurements) {
		// List position decides the stored order, as updateSortOrders describes.
		return runInTransaction(new ItemListSetTask(measurements));
	}

	public boolean saveUnitIds(List<Measurement> measurements) {
		return runInTransaction(new ListSetTask(measurements));
	}

	private static List<Measurement> defaultMeasurements(boolean isMetric) {
		// Metric picks units 2 and 4, which are Kilograms and Centimetres in MeasurementUnitDao's
		// defaults; otherwise it picks 3 and 5, Pounds and Inches. Body Fat always uses 6, which
		// is Percent.
		final long weightUnitId = isMetric ? 2 : 3;
		final long measurementUnitId = isMetric ? 4 : 5;
		return Arrays.asList(
				new Measurement(1, "Bodyweight", weightUnitId, 1),
				new Measurement(2, "Body Fat", 6, 1),
				new Measurement(3, "Neck", measurementUnitId, 0),
				new Measurement(4, "Shoulders", measurementUnitId, 0),
				new Measurement(5, "Chest", measurementUnitId, 0),
				new Measurement(6, "Waist", measurementUnitId, 0),
				new Measurement(7, "Hips", measurementUnitId, 0),
				new Measurement(8, "Upper Arm (Right)", measurementUnitId, 0),
				new Measurement(9, "Upper Arm (Left)", measurementUnitId, 0),
				new Measurement(10, "Forearm (Right)", measurementUnitId, 0),
				new Measurement(11, "Forearm (Left)", measurementUnitId, 0),
				new Measurement(12, "Thigh (Right)", measurementUnitId, 0),
				new Measurement(13, "Thigh (Left)", measurementUnitId, 0),
				new Measurement(14, "Calf (Right)", measurementUnitId, 0),
				new Measurement(15, "Calf (Left)", measurementUnitId, 0)
		);
	}

	private static void insertDefaults(SQLiteDatabase db) {
		// The unit setting is read only when the table is created, so these inserts do not follow
		// later changes to it.
		for (Measurement measurement : defaultMeasurements(AppSettings.isUnitSystemMetric())) {
			ContentValues values = measurementValues.toValues(measurement);
			// The list's id is forced so the seeded rows keep ids 1 to 15 instead of AUTOINCREMENT
			// values.
			values.put("_id", measurement.getId());
			db.insert("Measurement", null, values);
		}
	}

	private static Set deleteRecordsById(long measurementId, SQLiteDatabase db) {
		// Deletes every record of the measurement. Zero matching rows is not an error, and the
		// table set is still returned.
		int recordsDeleted = db.delete("MeasurementRecord", "measurement_id=" + measurementId, null);
		AppLog.logDebug("measurement records deleted: " + recordsDeleted);
		return SetUtils.ofTables(new String[]{"MeasurementRecord"});
	}

	/**
	 * sort_order becomes the 0-based list position: a list A, B, C stores 0, 1, 2, and each item
	 * takes it too, so a later full-row update keeps it. An empty list writes nothing but still
	 * returns the table set.
	 */
	private static Set updateSortOrders(List<Measurement> measurements, SQLiteDatabase db) {
		for (int i = 0; i < measurements.size(); i++) {
			Measurement measurement = measurements.get(i);
			measurement.setSortOrder(i);
			ContentValues values = new ContentValuesBuilder()
					.putInteger("sort_order", i)
					.getValues();
			db.update("Measurement", values, "_id=" + measurement.getId(), null);
		}
		return SetUtils.ofTables(new String[]{"Measurement"});
	}

	private static Set updateUnitIds(List<Measurement> measurements, SQLiteDatabase db) {
		// Writes only unit_id, matched by each item's id. List order and the other columns play no
		// part, and an empty list writes nothing.
		for (int i = 0; i < measurements.size(); i++) {
			Measurement measurement = measurements.get(i);
			ContentValues values = new ContentValuesBuilder()
					.putLong("unit_id", measurement.getUnitId())
					.getValues();
			db.update("Measurement", values, "_id=" + measurement.getId(), null);
		}
		return SetUtils.ofTables(new String[]{"Measurement"});
	}

	private static Set deleteMeasurementById(long measurementId, SQLiteDatabase db) {
		int measurementsDeleted = 0;
		// Child records go before the measurement row.
		measurementsDeleted += db.delete("MeasurementRecord", "measurement_id=" + measurementId, null);
		AppLog.logDebug("measurement records deleted: " + measurementsDeleted);

		int rowCount = 0;
		rowCount += db.delete("Measurement", "_id=" + measurementId, null);
		AppLog.logDebug("measurements deleted: " + rowCount);

		// Both tables are reported even when a delete matched no rows.
		return SetUtils.ofTables(new String[]{"MeasurementRecord", "Measurement"});
	}

	@Override
	public RowMapper<Measurement> getValuesMapper() {
		// Always the same static mapper instance.
		return measurementValues;
	}

	@Override
	protected Class<Measurement> getEntityClass() {
		return Measurement.class;
	}
}
