/*
 * Transaction body that hands the given category list and open database to
 * CategoryDao.reorderCategories and returns the tables it reports.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Set;

public final class CategoryReorderAction implements BaseDao.TransactionBody {
    public final List categories;

    public CategoryReorderAction(List categories) {
        this.categories = categories;
    }

    @Override
    public final Set execute(SQLiteDatabase database) {
        return CategoryDao.reorderCategories(this.categories, database);
    }
}
