/*
 * A sounds-list entry drawn as an icon, reporting type ICON, with an optional product id that
 * marks it as paid and an action tag.
 */
package com.garverel.glimmer.sounds;

public class IconItem extends SoundListItem {
    private SoundAction action;
    private final int iconRes;
    private final String productId;

    public IconItem(int iconRes, String productId) {
        super();
        this.iconRes = iconRes;
        this.productId = productId;
        // Starts as NONE; only the constructor taking a SoundAction replaces it, and SoundItem
        // overrides getAction entirely.
        this.action = SoundAction.NONE;
    }

    public IconItem(int iconRes) {
        // A null product id makes the item free, so SoundViewHolder hides its lock.
        this(iconRes, (String) null);
    }

    @Override
    public com.garverel.glimmer.sounds.ItemType getItemType() {
        return com.garverel.glimmer.sounds.ItemType.ICON;
    }

    public SoundAction getAction() {
        return this.action;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final String getProductId() {
        return this.productId;
    }

    public IconItem(final int iconRes, final SoundAction action) {
        this(iconRes, (String) null);
        this.action = action;
    }
}
