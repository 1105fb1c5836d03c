/*
 * Fades the view behind the supplied animator to fully transparent over two seconds each time it
 * runs.
 */
package com.garverel.glimmer.main;

import android.view.ViewPropertyAnimator;

final class FadeOutRunnable implements Runnable {
    final ViewPropertyAnimator animator;

    FadeOutRunnable(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void run() {
        this.animator.setDuration(2000L).alpha(0.0F).start();
    }
}
