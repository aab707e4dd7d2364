/*
 * View click listener that keeps the Context given at construction and passes it, with the clicked
 * view, to RateDialog.onSupporterClick.
 */
package app.changelog;

import android.content.Context;
import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    public final Context context;

    public HideClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        RateDialog.onSupporterClick(context, view);
    }
}
