/*
 * An icon item tied to a sound asset and a sound id, and paid when it is given a product id.
 */
package com.garverel.glimmer.sounds;

public final class SoundItem extends IconItem {
    private final String soundAsset;
    private final String soundId;

    public SoundItem(String soundAsset, int iconRes, String id, final String productId) {
        super(iconRes, productId);
        this.soundAsset = soundAsset;
        this.soundId = id;
    }

    public SoundItem(String soundAsset, int iconRes, String id) {
        // Leaving out the product id makes the sound free.
        this(soundAsset, iconRes, id, null);
    }

    @Override
    public SoundAction getAction() {
        return SoundAction.SOUND;
    }

    public final String getSoundId() {
        return soundId;
    }

    public final String getSoundAsset() {
        return soundAsset;
    }
}
