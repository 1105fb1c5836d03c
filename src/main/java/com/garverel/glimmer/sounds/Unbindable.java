/*
 * Implemented by each list holder; PurchaseViewHolder uses it to dispose its purchased-state
 * subscription.
 */
package com.garverel.glimmer.sounds;

public interface Unbindable
{
    void unbind();
}
