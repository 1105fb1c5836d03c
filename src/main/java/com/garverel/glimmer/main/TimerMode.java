/*
 * Timer values the view can display, delivered through the countdown timer's duration stream.
 */
package com.garverel.glimmer.main;

public enum TimerMode {
    INFINITE, MIN_15, MIN_45
}
