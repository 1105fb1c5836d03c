/*
 * Callback for icon taps; unlocked is false while a paid item is unpurchased.
 */
package com.garverel.glimmer.sounds;

public interface SoundClickListener
{
    void onItemClick(final IconItem iconItem, final boolean unlocked);
}
