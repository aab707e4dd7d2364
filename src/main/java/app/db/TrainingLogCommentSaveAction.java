package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.Optional;

/**
 * Consumer that calls TrainingLogDao.updateCommentOwner for each received Comment. The log and
 * database handle are kept from construction and reused on every accept.
 */
public final class TrainingLogCommentSaveAction implements Optional.Consumer {
    public final TrainingLog log;
    public final SQLiteDatabase database;

    public TrainingLogCommentSaveAction(TrainingLog log, SQLiteDatabase database) {
        this.log = log;
        this.database = database;
    }

    @Override
    public final void accept(Object obj) {
        TrainingLogDao.updateCommentOwner(this.log, this.database, (Comment)obj);
    }
}
