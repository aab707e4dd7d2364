/*
 * Click listener bound to one RoutineSectionCardView; it passes each click and the clicked view to
 * RoutineSectionCardView.handleSectionCardTap for that card.
 */
package app.routine;

import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class SectionCardTapListener implements View.OnClickListener {

    public final RoutineSectionCardView cardView;

    public SectionCardTapListener(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionCardView.handleSectionCardTap(this.cardView, view);
    }
}
