/*
 * Stores workout comments by date in the WorkoutComment table, using yyyy-MM-dd text as the date.
 * deduplicateComments fills that table from timestamped Comment rows and keeps one comment for
 * each computed date. The instance methods read the newest comment for a date, list all comments
 * by date, and insert, update or delete by id through the shared base helpers.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.util.Optional;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WorkoutCommentDao extends BaseDao<WorkoutComment> {

    public WorkoutCommentDao(Context context) {
        super(context);
    }

    public static void setWorkoutCommentId(WorkoutComment workoutComment, long id) {
        assignId(workoutComment, id);
    }

    private static void assignId(WorkoutComment workoutComment, long id) {
        workoutComment.setId(id);
    }

    /**
     * Copies Comment rows with owner_type_id 2 into WorkoutComment, reading owner_id as epoch
     * milliseconds. Rows are read highest _id first, so for each date the comment with the largest
     * _id is kept and the rest are skipped. A row that throws is printed and skipped, and its date
     * stays open for a later row.
     */
    public static void deduplicateComments(SQLiteDatabase db) {
        // Calendar.getInstance uses the default time zone, and so does the formatter, so the
        // computed dates follow the device zone.
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        ContentValues values = new ContentValues();
        // Holds only the dates written during this call. WorkoutComment rows that existed before
        // the call are not checked.
        Set<String> uniqueDates = new HashSet();
        Cursor cursor = db.rawQuery("SELECT * FROM Comment WHERE owner_type_id=2 ORDER BY _id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    int dateColumn = cursor.getColumnIndex("owner_id");
                    int commentColumn = cursor.getColumnIndex("comment");

                    // Convert timestamp to new date
                    c.setTimeInMillis(cursor.getLong(dateColumn));
                    // Hours above 12 move to the next day. A time of 13:05 gets the following
                    // day's date, while 12:59 keeps its own date.
                    if (c.get(Calendar.HOUR_OF_DAY) > 12) {
                        c.add(Calendar.DATE, 1);
                    }
                    String date = df.format(c.getTime());
                    String comment = cursor.getString(commentColumn);

                    if (!uniqueDates.contains(date)) {
                        // The single ContentValues object is reused, and clearing it drops the
                        // previous row's values.
                        values.clear();
                        values.put("date", date);
                        values.put("comment", comment);
                        db.insert("WorkoutComment", null, values);

                        uniqueDates.add(date);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Closed after the loop. A null cursor skips all the work.
            cursor.close();
        }
    }

    public static void createTable(SQLiteDatabase db) {
        // date holds yyyy-MM-dd text and has no unique constraint.
        db.execSQL("CREATE TABLE WorkoutComment (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL, comment TEXT NOT NULL)");
    }

    @Override
    protected String getTableName() {
        return "WorkoutComment";
    }

    public boolean deleteById(long id) {
        return deleteRowsSafe("_id=" + id);
    }

    public Optional<WorkoutComment> getByDate(String date) {
        // The date goes in as a bind argument. When a date has several rows, ORDER BY _id DESC
        // LIMIT 1 picks the newest.
        return querySingleOptionalEntity("SELECT * FROM WorkoutComment WHERE date = ? ORDER BY _id DESC LIMIT 1", date);
    }

    public List<WorkoutComment> getAll() {
        // The ordering is on the text. Zero-padded yyyy-MM-dd strings sort the same way as the
        // dates they name.
        return queryEntities("SELECT * FROM WorkoutComment ORDER BY date ASC");
    }

    public OperationResult<WorkoutComment> save(WorkoutComment comment) {
        return insertWithCallback(comment, new WorkoutCommentIdSetter());
    }

    public OperationResult<WorkoutComment> updateComment(WorkoutComment comment) {
        return updateEntityResult(comment, "_id = " + comment.getId());
    }

    @Override
    public RowMapper<WorkoutComment> getValuesMapper() {
        // A new mapper is built on every call. It writes date and comment and leaves _id out.
        return new RowMapper<WorkoutComment>() {
            @Override
            public ContentValues toValues(WorkoutComment obj) {
                ContentValues values = new ContentValues();
                values.put("date", obj.getDate());
                values.put("comment", obj.getComment());
                return values;
            }
        };
    }

    @Override
    protected Class<WorkoutComment> getEntityClass() {
        return WorkoutComment.class;
    }
}
