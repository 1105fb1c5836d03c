/*
 * Callback fired when a purchase row is tapped, receiving that row's item.
 */
package com.garverel.glimmer.sounds;

public interface PurchaseClickListener
{
    void onPurchaseClick(final PurchaseItem purchaseItem);
}
