/*
 * Animator callback that, once a fade-out finishes, hides the view and resets its alpha, so a
 * later plain VISIBLE shows it fully opaque.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutListener extends AnimatorListenerAdapter {
final View view;

FadeOutListener(View view) {
    this.view = view;
}

@Override
public void onAnimationEnd(Animator animator) {
    view.setAlpha(1f);
    view.setVisibility(View.GONE);
    // The listener stays on the view's animator, so clearing it stops later animations from hiding
    // the view again.
    view.animate().setListener(null);
}
}
