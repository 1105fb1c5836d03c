/*
 * A list row that offers a purchase, holding a text resource and the SKU whose purchased state
 * PurchaseViewHolder watches.
 */
package com.garverel.glimmer.sounds;

public final class PurchaseItem extends SoundListItem {
    private final String purchaseSku;
    private final int textRes;

    public PurchaseItem(final int textRes, final String purchaseSku) {
        this.textRes = textRes;
        this.purchaseSku = purchaseSku;
    }

    @Override
    public com.garverel.glimmer.sounds.ItemType getItemType() {
        return com.garverel.glimmer.sounds.ItemType.PURCHASE;
    }

    @Override
    public int getSpanSize() {
        // Overrides the base span size of 1, so this row takes three spans, the same as a title
        // row.
        return 3;
    }

    public final int getTextRes() {
        return this.textRes;
    }

    public final String getPurchaseSku() {
        return purchaseSku;
    }
}
