/*
 * Base type for every sounds-list row, holding a selection flag plus defaults of type UNDEFINED
 * and span size 1, which title and purchase rows raise to 3.
 */
package com.garverel.glimmer.sounds;

public abstract class SoundListItem {
    private boolean selected;

    public final boolean getSelected() {
        return this.selected;
    }

    public ItemType getItemType() {
        return ItemType.UNDEFINED;
    }

    public int getSpanSize() {
        return 1;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
