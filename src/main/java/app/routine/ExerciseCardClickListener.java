/*
 * Click listener made for one exercise shown on a RoutineSectionCardView: it pairs the card with
 * that RoutineSectionExercise, so RoutineSectionCardView.handleExerciseClick learns which exercise
 * the clicked view belongs to, without looking it up from the view.
 */
package app.routine;

import android.view.View;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;
import com.github.talderia.galtavo.model.RoutineSectionExercise;

public final class ExerciseCardClickListener implements View.OnClickListener {

    public final RoutineSectionCardView cardView;
    public final RoutineSectionExercise exercise;

    public ExerciseCardClickListener(RoutineSectionCardView cardView, RoutineSectionExercise exercise) {
        this.cardView = cardView;
        this.exercise = exercise;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionCardView.handleExerciseClick(this.cardView, this.exercise, view);
    }
}
