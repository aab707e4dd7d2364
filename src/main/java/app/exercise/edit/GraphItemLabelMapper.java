/*
 * Maps each GraphType spinner item to its display name; it serves as the graph adapter's label
 * provider.
 */
package app.exercise.edit;

import app.exercise.graph.TrainingLogGraphFragment;

import com.github.talderia.galtavo.util.Mapper;

final class GraphItemLabelMapper implements Mapper {
    @Override
    public Object map(Object value) {
        return ((TrainingLogGraphFragment.GraphType) value).getGraphTypeName();
    }
}
