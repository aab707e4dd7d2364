package app.db;

import app.exercise.graph.TrainingLogGraphFragment;

import com.github.talderia.galtavo.util.Mapper;

/**
 * Mapper that turns a TrainingLogGraphFragment.GraphType into its string through ExerciseDao.typeToString. Any
 * other type fails the cast.
 */
public final class CommentMapAction implements Mapper {
    @Override
    public final Object map(Object obj) {
        return ExerciseDao.typeToString((TrainingLogGraphFragment.GraphType)obj);
    }
}
