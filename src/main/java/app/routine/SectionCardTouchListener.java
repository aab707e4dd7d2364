/*
 * Touch listener bound to one RoutineSectionCardView that forwards every MotionEvent to
 * RoutineSectionCardView.handleTouch and returns its result; true consumes the event, so the
 * view's own onTouchEvent does not run.
 */
package app.routine;

import android.view.MotionEvent;
import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class SectionCardTouchListener implements View.OnTouchListener {

    public final RoutineSectionCardView cardView;

    public SectionCardTouchListener(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return RoutineSectionCardView.handleTouch(this.cardView, view, motionEvent);
    }
}
