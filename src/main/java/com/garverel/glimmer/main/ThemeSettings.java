/*
 * Holds the main-screen settings for the presenter. The two picker-open flags live only in memory
 * and start false in each new instance. The color theme is read from the default shared
 * preferences at construction and written back on every change, stored as its enum ordinal under
 * one key.
 */
package com.garverel.glimmer.main;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garverel.glimmer.DreamingApplication;

import kotlin.jvm.internal.Intrinsics;

/**
 * To manage the user's main screen settings
 */
public final class ThemeSettings {

    // properties

    private boolean colorPickerOpen;
    private boolean timerPickerOpen;
    private boolean active;
    private ColorTheme color;

    private final SharedPreferences preferences;
    private final String colorKey = "color";

    public ThemeSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(DreamingApplication.Companion.getContext());

        this.color = this.loadColor();
    }

    // loading settings

    private ColorTheme loadColor() {
        // Falls back to SUNSET's ordinal (1) when nothing is saved. A saved 2 loads as MOON, and a
        // number outside 0 to 2 makes the array lookup throw.
        int colorNumber = preferences.getInt(colorKey, ColorTheme.SUNSET.ordinal());
        return ColorTheme.values()[colorNumber];
    }

    private void saveColor(ColorTheme newColor) {
        // apply() queues the write asynchronously; later reads use the in-memory field rather than
        // reloading.
        preferences.edit().putInt(colorKey, newColor.ordinal()).apply();
    }

    // getter / setter
    public final boolean getColorPickerOpen() {
        return colorPickerOpen;
    }

    public final void setColorPickerOpen(boolean colorPickerOpen) {
        this.colorPickerOpen = colorPickerOpen;
    }

    public final ColorTheme getColor() {
        return this.color;
    }

    public final void setColor(ColorTheme value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        this.color = value;
        saveColor(value);
    }

    public final boolean getTimerPickerOpen() {
        return timerPickerOpen;
    }

    public final void setTimerPickerOpen(boolean timerPickerOpen) {
        this.timerPickerOpen = timerPickerOpen;
    }

    public final boolean getActive() {
        return active;
    }
}
