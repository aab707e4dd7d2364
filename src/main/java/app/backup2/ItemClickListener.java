/*
 * Relays a view click to RestoreFragment.filePickDelegate with the fragment given at construction
 * and the view that was clicked.
 */
package app.backup2;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final RestoreFragment owner;

    public ItemClickListener(RestoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RestoreFragment.filePickDelegate(this.owner, view);
    }
}
