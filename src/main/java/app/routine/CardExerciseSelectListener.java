/*
 * Adapts a RoutineSectionCardView to ExerciseSelectListener: the id and name of each chosen
 * exercise go unchanged to the static RoutineSectionCardView.handleExerciseChosen, along with the
 * stored card.
 */
package app.routine;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class CardExerciseSelectListener implements ExerciseSelectListener {

    public final RoutineSectionCardView cardView;

    public CardExerciseSelectListener(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onExerciseChosen(long id, String name) {
        RoutineSectionCardView.handleExerciseChosen(this.cardView, id, name);
    }
}
