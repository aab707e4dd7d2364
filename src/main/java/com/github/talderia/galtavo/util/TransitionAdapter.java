/*
 * Gives LayoutTransition.TransitionListener an empty startTransition, so subclasses need only
 * implement endTransition, which this abstract class leaves abstract.
 */
package com.github.talderia.galtavo.util;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public abstract class TransitionAdapter implements LayoutTransition.TransitionListener {
    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view,
                                int transitionType) {
    }
}
