/*
 * Transaction body that deletes one category by passing the open database to
 * CategoryDao.deleteCategory and returning the table names it reports as changed.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.Category;

import java.util.Set;

public final class CategoryDeleteAction implements BaseDao.TransactionBody {
    public final Category category;

    public CategoryDeleteAction(Category category) {
        this.category = category;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return CategoryDao.deleteCategory(this.category, database);
    }
}
