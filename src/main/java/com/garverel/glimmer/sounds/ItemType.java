/*
 * Kinds of list rows; SoundsAdapter compares view types against these ordinals.
 */
package com.garverel.glimmer.sounds;

public enum ItemType {
    UNDEFINED,
    ICON,
    TITLE,
    PURCHASE
}
