/*
 * Stores dated measurement values in the MeasurementRecord table, tying each row to a Measurement
 * by measurement_id. Most reads join Measurement and MeasurementUnit to add the measurement name
 * and the unit short name, and several also drop records of measurements not marked enabled. The
 * queries differ mainly in their filter and sort direction. Inserts pass a
 * MeasurementRecordIdSetter to insertWithCallback, and MeasurementRecordRowMapper turns a record
 * into column values. scaleValues rewrites every value of one measurement in a single UPDATE.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;
import app.query.WhereClauseBuilder;

import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.util.CollectionUtils;

import java.util.Calendar;
import java.util.List;

public class MeasurementRecordDao extends BaseDao<MeasurementRecord> {

    /* ***********************************************************************************************
     * Constructor
     * **********************************************************************************************/

    public MeasurementRecordDao(Context context) {
        super(context);
    }

    /* ***********************************************************************************************
      * Static methods/utilities
      * **********************************************************************************************/
    private static void setRecordId(MeasurementRecord record, long id) {
        record.setId(id);
    }

    /**
     * Public entry to setRecordId; MeasurementRecordIdSetter calls it with the new row id.
     */
    public static void updateRecordId(MeasurementRecord record, long id) {
        setRecordId(record, id);
    }
    /* ***********************************************************************************************
      * Create
      * **********************************************************************************************/

    public static void createMeasurementTable(SQLiteDatabase db) {
        // measurement_id, date, time and value are required, and only comment may be null. date
        // and time are TEXT, so every ordering and equality filter below compares them as strings.
        db.execSQL("CREATE TABLE MeasurementRecord (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "measurement_id INTEGER NOT NULL, " +
                "date TEXT NOT NULL, " +
                "time TEXT NOT NULL, " +
                "value REAL NOT NULL, " +
                "comment TEXT" +
        ")");
    }


    /* ***********************************************************************************************
     * Read
     * **********************************************************************************************/

    @Override
    protected String getTableName() {
        return "MeasurementRecord";
    }

    @Override
    protected Class<MeasurementRecord> getEntityClass() {
        return MeasurementRecord.class;
    }

    /**
     * Deletes by _id through deleteRowsSafe and returns its boolean.
     */
    public boolean deleteById(long recordId){
        String whereClause = "_id=" + recordId;
        return deleteRowsSafe(whereClause);
    }

    public MeasurementRecord findById(long recordId) {
        // Because the joins are inner joins, a record whose measurement, or whose measurement's
        // unit, is missing comes back as no row, just like an unknown id. The enabled flag is not
        // checked here.
        String getRecordById = "SELECT " +
                "   mr.*, " +
                "   m.name AS measurement_name, " +
                "   mu.short_name AS unit_name" +
                " FROM MeasurementRecord mr" +
                " INNER JOIN Measurement m ON m._id = mr.measurement_id" +
                " INNER JOIN MeasurementUnit mu ON mu._id = m.unit_id" +
                " WHERE " +
                "mr._id = " + recordId + " "
                ;
        return querySingleEntity(getRecordById);
    }

    public List<MeasurementRecord> getRecordsBetween(long measurementId, Calendar fromDate, Calendar toDate) {
        // Plain select without joins, so the joined name columns are absent from these rows. The
        // date range comes from WhereClauseBuilder.addDateRange. Records sharing a date are
        // ordered by time and then by _id, so records with equal times stay in insertion order.
        String getRecords = "SELECT * FROM MeasurementRecord " +
                new WhereClauseBuilder()
                        .addCondition("measurement_id = " + measurementId)
                        .addDateRange("date", fromDate, toDate)
                        .build() +
                "ORDER BY date ASC, time ASC, _id ASC ";
        return queryEntities(getRecords);
    }


    /**
     * Return a list of measurement records that belong to enabled measurements. The field
     * {@link MeasurementRecord#getMeasurementName()} is also populated when using this query.
     *
     * @param measurementId optional measurement ID to fetch records for. The measurement should
     *                      exist and be enabled to be returned.
     * @return a list of enabled measurement records.
     */
    public List<MeasurementRecord> getEnabledRecords(long measurementId) {
        String getEnabledRecords = "SELECT " +
                "   mr.*, " +
                "   m.name AS measurement_name, " +
                "   mu.short_name AS unit_name" +
                " FROM MeasurementRecord mr" +
                " INNER JOIN Measurement m ON m._id = mr.measurement_id" +
                " INNER JOIN MeasurementUnit mu ON mu._id = m.unit_id" +
                " WHERE m.enabled = 1 ";
        // An id of zero or below leaves out the measurement filter and returns every enabled
        // record.
        if (measurementId > 0) {
            getEnabledRecords += "AND mr.measurement_id = " + measurementId + " ";
        }
        // Newest date first. Within a date, records are grouped by measurement sort_order and id,
        // then latest time first, with _id breaking ties.
        getEnabledRecords += "ORDER BY mr.date DESC, m.sort_order ASC, m._id ASC, mr.time DESC, mr._id DESC ";
        return queryEntities(getEnabledRecords);
    }

    /**
     * Return a list of measurement records that are on a given date and belong to enabled
     * measurements. The field {@link MeasurementRecord#getMeasurementName()} is also populated
     * when using this query.
     *
     * @param date the date to fetch records for
     * @return a list of measurement records on the given date
     */
    public List<MeasurementRecord> getRecordsOnDate(String date) {
        // The date is compared with = on text, so it must match the stored date string exactly.
        // Results follow measurement order, then latest time first.
        return queryEntities("SELECT " +
                "   mr.*, " +
                "   m.name AS measurement_name, " +
                "   mu.short_name AS unit_name" +
                " FROM MeasurementRecord mr" +
                " INNER JOIN Measurement m ON m._id = mr.measurement_id" +
                " INNER JOIN MeasurementUnit mu ON mu._id = m.unit_id" +
                " WHERE" +
                " mr.date = '" + date + "'" +
                " AND m.enabled = 1" +
                " ORDER BY m.sort_order ASC, m._id ASC, mr.time DESC, mr._id DESC "
        );
    }

    /**
     * Return a list of all measurement records that belong to enabled measurements. The field
     * {@link MeasurementRecord#getMeasurementName()} is also populated when using this query.
     *
     * @return a list of all enabled measurement records
     */
    public List<MeasurementRecord> getAllEnabledRecords() {
        // Same columns as getEnabledRecords, but oldest first throughout: date, measurement order,
        // time and _id all ascend.
        return queryEntities("SELECT " +
                "   mr.*, " +
                "   m.name AS measurement_name, " +
                "   mu.short_name AS unit_name" +
                " FROM MeasurementRecord mr" +
                " INNER JOIN Measurement m ON m._id = mr.measurement_id" +
                " INNER JOIN MeasurementUnit mu ON mu._id = m.unit_id" +
                " WHERE m.enabled = 1" +
                " ORDER BY mr.date ASC, m.sort_order ASC, m._id ASC, mr.time ASC, mr._id ASC"
        );
    }


    /**
     * Asks getRecentRecords for a single row and returns it through CollectionUtils.firstOrNull,
     * so the enabled flag is not checked here either.
     */
    public MeasurementRecord getLatestRecord(long measurementId) {
        List<MeasurementRecord> records = getRecentRecords(measurementId, 1);
        return CollectionUtils.firstOrNull(records);
    }

    /**
     * Newest records of one measurement, sorted by date, time and _id, all descending. Unlike the
     * other joined reads, it includes records of disabled measurements. A limit of 0 returns none,
     * and a negative limit means no bound in SQLite.
     */
    public List<MeasurementRecord> getRecentRecords(long measurementId, int limit) {
        String getRecentRecords = "SELECT " +
                "   mr.*, " +
                "   m.name AS measurement_name, " +
                "   mu.short_name AS unit_name" +
                " FROM MeasurementRecord mr" +
                " INNER JOIN Measurement m ON m._id = mr.measurement_id" +
                " INNER JOIN MeasurementUnit mu ON mu._id = m.unit_id" +
                " WHERE mr.measurement_id = " + measurementId + " " +
                "ORDER BY mr.date DESC, mr.time DESC, mr._id DESC LIMIT " + limit;
        return queryEntities(getRecentRecords);
    }




    /* ***********************************************************************************************
     * Create / Update / Delete
     * **********************************************************************************************/
    public OperationResult<MeasurementRecord> addRecord(MeasurementRecord record) {
        // Inserts through insertWithCallback with a MeasurementRecordIdSetter, whose onInserted
        // writes the new row id onto the record.
        return super.insertWithCallback(record, new MeasurementRecordIdSetter());
    }

    public OperationResult<MeasurementRecord> updateRecord(MeasurementRecord record) {
        // Targets the row by the record's own id, which must be set beforehand.
        String where = "_id=" + record.getId();
        return updateEntityResult(record, where);
    }


    /* ***********************************************************************************************
     * Row Mapping
     * **********************************************************************************************/

    @Override
    public RowMapper<MeasurementRecord> getValuesMapper() {
        return new MeasurementRecordRowMapper();
    }


    /**
     * Maps the five data columns and writes neither _id nor the joined measurement_name and
     * unit_name. Inserts therefore get an AUTOINCREMENT id, and updates keep the existing id.
     */
    private static class MeasurementRecordRowMapper extends RowMapper<MeasurementRecord> {
        @Override
        public ContentValues toValues(MeasurementRecord record) {
            ContentValues values = new ContentValues();
            values.put("measurement_id", record.getMeasurementId());
            values.put("date", record.getDate());
            values.put("time", record.getTime());
            values.put("value", record.getValue());
            values.put("comment", record.getComment());
            return values;
        }
    }



    /**
     * Multiplies value by factor for every record of the measurement in one statement. Returns
     * true only when executeStatement reports a count above zero, so a measurement with no records
     * gives false. Example: factor 0.5 turns a stored 80.0 into 40.0.
     */
    public boolean scaleValues(long measurementId, double factor) {
        String whereClause = "measurement_id = " + measurementId;
        String query = "UPDATE MeasurementRecord SET value = (value * " + factor + ") WHERE " + whereClause;

        return executeStatement(query) > 0;
    }

}
