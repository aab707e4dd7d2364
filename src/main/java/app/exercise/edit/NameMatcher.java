/*
 * Matches list items whose text equals a given string exactly; used to find the exercise's current
 * weight increment among the spinner options.
 */
package app.exercise.edit;

import com.github.talderia.galtavo.util.CollectionUtils;

final class NameMatcher implements CollectionUtils.Matcher {
    private final String name;

    NameMatcher(String name) {
        this.name = name;
    }

    @Override
    public boolean matches(Object value) {
        return ExerciseDialogFragment.stringsEqual(name, (String) value);
    }
}
