/*
 * Dialog listener bound to one RoutineSectionCardView; it hands the dialog and the which value of
 * the pressed button or item to RoutineSectionCardView.handleDialogClick along with that card.
 */
package app.routine;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final RoutineSectionCardView cardView;

    public DialogClickListener(RoutineSectionCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RoutineSectionCardView.handleDialogClick(this.cardView, dialogInterface, i);
    }
}
