/*
 * Passes touch events on a card to RoutineSectionCardItemView.onCardTouch. Its boolean result
 * tells the view whether the event was consumed, which decides whether the view's own touch
 * handling still runs.
 */
package app.routine;

import android.view.MotionEvent;
import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardItemView;

public final class CardItemTouchListener implements android.view.View.OnTouchListener {
   public final RoutineSectionCardItemView cardView;
   public CardItemTouchListener(RoutineSectionCardItemView cardView) {
      this.cardView = cardView;
   }
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return RoutineSectionCardItemView.onCardTouch(cardView, view, event);
   }
}
