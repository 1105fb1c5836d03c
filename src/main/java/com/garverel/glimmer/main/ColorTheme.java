/*
 * Selectable themes, saved by ordinal, so the constant order fixes the stored values.
 */
package com.garverel.glimmer.main;

public enum ColorTheme {
    FOREST, SUNSET, MOON
}
