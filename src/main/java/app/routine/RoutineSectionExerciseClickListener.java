/*
 * Dialog click listener that forwards each click, together with the card and exercise it was built
 * with, to RoutineSectionCardView's static removeExercise, passing the dialog and the button index
 * through unchanged.
 */
package app.routine;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;
import com.github.talderia.galtavo.model.RoutineSectionExercise;

public final class RoutineSectionExerciseClickListener implements DialogInterface.OnClickListener {
    public final RoutineSectionCardView card;
    public final RoutineSectionExercise exercise;

    public RoutineSectionExerciseClickListener(RoutineSectionCardView card, RoutineSectionExercise exercise) {
        this.card = card;
        this.exercise = exercise;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RoutineSectionCardView.removeExercise(card, exercise, dialog, which);
    }
}
