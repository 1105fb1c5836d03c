/*
 * A heading row with title and subtitle string resources that spans three columns; TitleViewHolder
 * hides either text whose resource id is 0 or less.
 */
package com.garverel.glimmer.sounds;

public final class TitleItem extends SoundListItem
{
    private final int titleRes;
    private final int subtitleRes;

    public TitleItem(final int titleRes, final int subtitleRes) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.TITLE;
    }

    @Override
    public int getSpanSize() {
        return 3;
    }

    public final int getSubtitleRes() {
        return this.subtitleRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
