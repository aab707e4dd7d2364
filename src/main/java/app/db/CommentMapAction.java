package app.db;

import app.graph.GraphOptions;

import com.github.talderia.galtavo.util.Mapper;

/**
 * Mapper that turns a GraphOptions.GraphType into its string through ExerciseDao.typeToString. Any
 * other type fails the cast.
 */
public final class CommentMapAction implements Mapper {
    @Override
    public final Object map(Object obj) {
        return ExerciseDao.typeToString((GraphOptions.GraphType)obj);
    }
}
