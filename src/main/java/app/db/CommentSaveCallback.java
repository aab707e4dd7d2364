/*
 * Adapts TrainingLogDao.insertComment to Optional.Consumer. The long, RowMapper and database given
 * at construction are kept, and each accepted value is cast to Comment and passed on together with
 * them.
 */
package app.db;

import app.mapping.RowMapper;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.util.Optional;

public final class CommentSaveCallback implements Optional.Consumer {

    public final long param1;
    public final RowMapper param2;
    public final SQLiteDatabase param3;

    public CommentSaveCallback(long param1, RowMapper param2, SQLiteDatabase param3) {
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public final void accept(Object value) {
        // A value that is not a Comment throws ClassCastException before the insert is reached.
        TrainingLogDao.insertComment(param1, param2, param3, (Comment) value);
    }
}
