/*
 * Action tags carried by icon items; SoundItem always reports SOUND.
 */
package com.garverel.glimmer.sounds;

public enum SoundAction {
    NONE,
    SOUND,
    INFO,
    CLOSE
}
