/*
 * Editor-action listener that holds an EditText and returns what
 * TrainingLogFragment.onEditorAction reports, passing that EditText along with the TextView,
 * action id and key event that fired.
 */
package app.routine;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final EditText editText;

    public EditorActionListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return TrainingLogFragment.onEditorAction(this.editText, textView, actionId, event);
    }
}
