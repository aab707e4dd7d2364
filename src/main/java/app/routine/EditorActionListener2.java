/*
 * Forwards IME editor actions from a TextView to RoutineFragment.handleEditorAction for the
 * captured fragment and returns its result; true tells the TextView the action was consumed.
 */
package app.routine;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener2 implements TextView.OnEditorActionListener {

    public final RoutineFragment host;

    public EditorActionListener2(RoutineFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return RoutineFragment.handleEditorAction(this.host, textView, i, keyEvent);
    }
}
