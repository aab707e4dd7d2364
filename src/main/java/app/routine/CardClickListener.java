/*
 * Forwards a click on a routine section card to RoutineSectionCardItemView.onCardClick, together
 * with the card it was created for.
 */
package app.routine;

import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardItemView;

public final class CardClickListener implements android.view.View.OnClickListener {
   public final RoutineSectionCardItemView cardView;
   public CardClickListener(RoutineSectionCardItemView cardView) {
      this.cardView = cardView;
   }
   @Override
   public final void onClick(View view) {
      RoutineSectionCardItemView.onCardClick(cardView, view);
   }
}
