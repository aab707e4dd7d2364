/*
 * Maps a Category to its colour Integer through CategoryEditorFragment.toColour, so the editor can
 * collect the colours already in use.
 */
package app.category.editor;

import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.util.Mapper;

public final class ColourMapper implements Mapper {

    public ColourMapper() {
    }

    @Override
    public final Object map(Object in) {
        return CategoryEditorFragment.toColour((Category) in);
    }
}
