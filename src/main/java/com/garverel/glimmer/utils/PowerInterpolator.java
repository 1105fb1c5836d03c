/*
 * Animation interpolator that raises progress to a fixed power; with power 2, input 0.5 gives
 * 0.25, so the animation starts slowly.
 */
package com.garverel.glimmer.utils;

import android.view.animation.Interpolator;

public final class PowerInterpolator implements Interpolator {

    private float power;

    public PowerInterpolator(float power) {
        this.power = power;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) Math.pow(input, power);
    }
}
