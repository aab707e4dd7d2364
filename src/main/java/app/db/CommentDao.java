/*
 * Stores free-text comments in the Comment table, each attached to an owner through a pair of ids:
 * owner_type_id and owner_id. Lookups by that pair return an Optional, and findForOwner fixes the
 * owner type to training-log entries. Inserts pass CommentIdSetter so the generated id is written
 * back onto the Comment; updates and deletes address rows by _id.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;

import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.util.Optional;

public class CommentDao extends BaseDao<Comment> {
    public CommentDao(Context context) {
        super(context);
    }

    public static void assignId(Comment comment, long id) {
        setId(comment, id);
    }

    private static void setId(Comment comment, long id) {
        comment.setId(id);
    }

    /**
     * Every column except _id is NOT NULL, so a comment with a null date or null text fails to
     * insert.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE Comment"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "date DATE NOT NULL, "
                        + "owner_type_id INTEGER NOT NULL, "
                        + "owner_id INTEGER NOT NULL, "
                        + "comment TEXT NOT NULL"
                        + ")"
        );
    }

    @Override
    protected String getTableName() {
        return "Comment";
    }

    public boolean deleteComment(Comment comment) {
        // Deletes by _id through deleteRowsSafe and reports that helper's boolean result.
        return deleteRowsSafe("_id=" + comment.getId());
    }

    /**
     * Looks up the comment for one owner pair; both ids are concatenated into the SQL as longs.
     */
    public Optional<Comment> findByOwner(long ownerTypeId, long ownerId) {
        String query = "SELECT * FROM Comment"
                + " WHERE owner_type_id = " + ownerTypeId
                + " AND owner_id = " + ownerId;

        return querySingleOptionalEntity(query);
    }

    /**
     * Shortcut for comments on training-log entries, using TrainingLogDao.COMMENT_OWNER_TYPE_LOG
     * as the owner type.
     */
    public Optional<Comment> findForOwner(long ownerId) {
        return findByOwner(TrainingLogDao.COMMENT_OWNER_TYPE_LOG, ownerId);
    }

    public OperationResult<Comment> insertComment(Comment comment) {
        return insertWithCallback(comment, new CommentIdSetter());
    }

    public OperationResult<Comment> updateComment(Comment comment) {
        return updateEntityResult(comment, "_id=" + comment.getId());
    }

    @Override
    public RowMapper<Comment> getValuesMapper() {
        // Builds a new mapper on each call. _id is left out, so updateComment never rewrites the
        // key.
        return new RowMapper<Comment>() {
            @Override
            public ContentValues toValues(Comment model) {
                ContentValues values = new ContentValues();
                values.put("date", model.getDate());
                values.put("owner_type_id", Long.valueOf(model.getOwnerTypeId()));
                values.put("owner_id", Long.valueOf(model.getOwnerId()));
                values.put("comment", model.getComment());
                return values;
            }
        };
    }

    @Override
    protected Class<Comment> getEntityClass() {
        return Comment.class;
    }
}
