/*
 * Raw ResultCallback that casts each result to BreakdownResult and passes it, with the stored
 * controller, to BreakdownController.handleBreakdownResult. A result of another type throws
 * ClassCastException.
 */
package ui.breakdown;

import app.task.ResultCallback;

import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;
import com.github.talderia.galtavo.model.BreakdownResult;

public final class BreakdownResultCallbackAdapter implements ResultCallback {
    public final BreakdownController fragment;

    public BreakdownResultCallbackAdapter(final BreakdownController fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object o) {
        BreakdownController.handleBreakdownResult(this.fragment, (BreakdownResult)o);
    }
}
