/*
 * Relays a view click to RestoreFragment.autoBackupDelegate with the fragment given at
 * construction and the view that was clicked.
 */
package app.backup2;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final RestoreFragment owner;

    public ViewClickListener(RestoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RestoreFragment.autoBackupDelegate(this.owner, view);
    }
}
