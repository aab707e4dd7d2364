/*
 * Matches the spinner's none-unit entry by asking the fragment, because the label comes from the
 * fragment's string resources.
 */
package app.exercise.edit;

import com.github.talderia.galtavo.util.CollectionUtils;

final class NoneUnitMatcher implements CollectionUtils.Matcher {
    private final ExerciseDialogFragment fragment;

    NoneUnitMatcher(ExerciseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean matches(Object value) {
        return fragment.matchesNoneUnitInstance((String) value);
    }
}
