/*
 * Matcher that casts each item to Barbell and asks the list dialog whether it belongs to that
 * dialog's exercise, so every item must be a Barbell.
 */
package app.barbell;

import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class BarbellExerciseMatcher implements CollectionUtils.Matcher {
    public final BarbellListDialogFragment fragment;

    public BarbellExerciseMatcher(BarbellListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean matches(Object item) {
        return BarbellListDialogFragment.dispatchMatchesExercise(fragment, (Barbell) item);
    }
}
