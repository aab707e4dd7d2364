package com.github.talderia.galtavo.util;

import android.view.animation.Animation;

/**
 * An animation listener that ignores every event; subclasses override the one they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
