/*
 * Matches palette colours missing from the given list of colours that categories already use. Each
 * item is cast to Integer, so a non-Integer item throws ClassCastException.
 */
package app.category.editor;

import com.github.talderia.galtavo.util.CollectionUtils;

import java.util.List;

public final class UnusedColourFilter implements CollectionUtils.Matcher {

    public final List excludedColours;

    public UnusedColourFilter(List excludedColours) {
        this.excludedColours = excludedColours;
    }

    @Override
    public final boolean matches(Object item) {
        return CategoryEditorFragment.isUnused(excludedColours, (Integer) item);
    }
}
