/*
 * Raw ResultCallback that casts the loaded result to a List and passes it to
 * RoutineSectionCardView.handleItemsLoaded for the card it was built with; a result that is not a
 * List throws ClassCastException.
 */
package app.routine;

import java.util.List;

import app.task.ResultCallback;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class SectionsResultCallback implements ResultCallback {

    public final RoutineSectionCardView cardView;

    public SectionsResultCallback(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List) obj;
        RoutineSectionCardView.handleItemsLoaded(this.cardView, list);
    }
}
