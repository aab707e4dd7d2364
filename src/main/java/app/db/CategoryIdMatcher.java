package app.db;

import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.util.CollectionUtils;

/**
 * Keeps categories that TrainingLogDao.matchesCategoryId accepts for the fixed categoryId; every
 * element must be a Category.
 */
public final class CategoryIdMatcher implements CollectionUtils.Matcher {
    public final long categoryId;

    public CategoryIdMatcher(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public final boolean matches(Object category) {
        Category category1 = (Category) category;
        return TrainingLogDao.matchesCategoryId(categoryId, category1);
    }
}
