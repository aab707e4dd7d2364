/*
 * Single-method callback that receives a Category through onCategorySelected.
 */
package app.category;

import com.github.talderia.galtavo.model.Category;

public interface CategoryCallback {

	void onCategorySelected(Category category);

}
