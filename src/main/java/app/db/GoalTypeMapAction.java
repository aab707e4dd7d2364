/*
 * Mapper that turns a GoalTypeOption into its string through ExerciseDao.goalTypeToString; any
 * other type fails the cast.
 */
package app.db;

import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.util.Mapper;

public final class GoalTypeMapAction implements Mapper {
    @Override
    public final Object map(Object obj) {
        return ExerciseDao.goalTypeToString((GoalTypeOption)obj);
    }
}
