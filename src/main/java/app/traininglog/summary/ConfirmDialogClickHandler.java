/*
 * Bridges a dialog button press to ChoiceListener's static confirm handler, carrying along the
 * owner and the two lists captured at construction.
 */
package app.traininglog.summary;

import android.content.DialogInterface;

import java.util.List;

public final class ConfirmDialogClickHandler implements DialogInterface.OnClickListener {

    public final ChoiceListener owner; // רפרנס לבעלים
    public final List items;          // רפרנס לרשימה ראשונה
    public final List selected;       // רפרנס לרשימה שנייה

    public ConfirmDialogClickHandler(ChoiceListener owner, List items, List selected) {
        this.owner = owner;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both the dialog and the pressed button index are passed on, so the static handler
        // decides what each button means.
        ChoiceListener.onConfirmStatic(this.owner, this.items, this.selected, dialog, which);
    }
}
