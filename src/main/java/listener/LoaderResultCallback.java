/*
 * Adapts the rep max grid's loading callback to its fragment. It keeps the fragment it was built
 * with and passes each result, unchanged, to RepMaxGridFragment.forwardLoadResult together with
 * that fragment.
 */
package listener;

import com.github.talderia.galtavo.feature.analysis.repmaxgrid.RepMaxGridFragment;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.RepMaxGridItem;

import java.util.List;

import app.task.ResultCallback;

/**
 * Hands the rep max grid's loaded items to its fragment.
 */
public final class LoaderResultCallback implements ResultCallback<OperationResult<List<RepMaxGridItem>>> {

    private final RepMaxGridFragment fragment;

    public LoaderResultCallback(RepMaxGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(OperationResult<List<RepMaxGridItem>> result) {
        RepMaxGridFragment.forwardLoadResult(fragment, result);
    }
}
