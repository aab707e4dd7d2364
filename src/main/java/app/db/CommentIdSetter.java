/*
 * Insert callback that writes the generated row id back onto the inserted Comment.
 */
package app.db;

import com.github.talderia.galtavo.model.Comment;

public final class CommentIdSetter implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object insertedEntity, long id) {
        CommentDao.assignId((Comment) insertedEntity, id);
    }
}
