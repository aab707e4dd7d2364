/*
 * Click listener bound to one RoutineSectionCardView; it forwards the clicked view, along with
 * that card, to RoutineSectionCardView.handleSectionCardClick.
 */
package app.routine;

import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class SectionCardClickListener implements View.OnClickListener {

    public final RoutineSectionCardView cardView;

    public SectionCardClickListener(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionCardView.handleSectionCardClick(this.cardView, view);
    }
}
