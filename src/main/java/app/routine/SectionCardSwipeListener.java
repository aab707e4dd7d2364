/*
 * Click listener bound to one RoutineSectionCardView; it passes each click and the clicked view to
 * RoutineSectionCardView.handleSectionCardSwipe for that card.
 */
package app.routine;

import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class SectionCardSwipeListener implements View.OnClickListener {

    public final RoutineSectionCardView cardView;

    public SectionCardSwipeListener(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionCardView.handleSectionCardSwipe(this.cardView, view);
    }
}
