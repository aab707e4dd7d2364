/*
 * Routes click events to the static RoutineSectionCardItemView.handleClick, passing the item view
 * captured at construction and the clicked view, so the handler knows which card item was tapped.
 */
package app.routine;

import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardItemView;

public final class CardItemClickListener implements View.OnClickListener {

    public final RoutineSectionCardItemView cardItemView;

    public CardItemClickListener(RoutineSectionCardItemView cardItemView) {
        this.cardItemView = cardItemView;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionCardItemView.handleClick(this.cardItemView, view);
    }
}
