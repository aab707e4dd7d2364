/*
 * Text-confirmation listener that casts the confirmed object to RoutineSection and passes it, with
 * the entered name and the stored card, to RoutineSectionCardView.renameSection; an object of any
 * other type makes the cast throw.
 */
package app.routine;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;
import com.github.talderia.galtavo.model.RoutineSection;

import ui.OnTextConfirmedListener;

public final class SectionNameCallback implements OnTextConfirmedListener {
    public final RoutineSectionCardView card;

    public SectionNameCallback(RoutineSectionCardView card) {
        this.card = card;
    }

    @Override
    public final void onConfirm(Object section, String name) {
        RoutineSectionCardView.renameSection(card, (RoutineSection) section, name);
    }
}
