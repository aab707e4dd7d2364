/*
 * Click listener for the rest timer's error banner; forwards its fragment and the clicked view to
 * RestTimerFragment.onBannerClick.
 */
package app.timer;

import android.view.View;

public final class RestTimerClickListener implements View.OnClickListener {
    public final RestTimerFragment owner;

    public RestTimerClickListener(final RestTimerFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        RestTimerFragment.onBannerClick(this.owner, view);
    }
}
