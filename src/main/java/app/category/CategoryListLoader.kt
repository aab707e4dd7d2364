/*
 * Loads every category for the list and, when ExerciseDao reports favourites, puts the favourites
 * pseudo-category in front.
 */
package app.category

import android.content.Context
import app.db.CategoryDao
import app.db.ExerciseDao
import app.task.BackgroundTask
import app.task.ResultCallback
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.Category

internal class CategoryListLoader
        internal constructor(context: Context, callback: ResultCallback<List<Category>>)
    : BackgroundTask<List<Category>>(context, callback) {

    override fun computeResult(): List<Category> {
        val categories = CategoryDao(appContext).all.toMutableList()

        // Favourites are listed first as a pseudo-category with id -1
        if (ExerciseDao(appContext).hasFavourites()) {
            // Inserted at index 0 so it always heads the list, turning [Arms, Legs] into
            // [favourites row, Arms, Legs].
            categories.add(0, Category(-1L, appContext.getString(R.string.group_favourites)))
        }

        return categories
    }
}
