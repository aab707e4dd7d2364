/*
 * Persists one share option. On click, the checkbox's checked state is stored under its preference
 * key; CheckBox toggles before it calls its click listener, so the saved value is the new state.
 */
package app.workout.share;

import android.view.View;
import android.widget.CheckBox;

public final class ShareOptionToggleListener implements View.OnClickListener {
    public final String preferenceKey;
    public final CheckBox checkBox;

    public ShareOptionToggleListener(String str, CheckBox checkBox) {
        this.preferenceKey = str;
        this.checkBox = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WorkoutShareFragment.onShareOptionToggled(this.preferenceKey, this.checkBox, view);
    }
}
