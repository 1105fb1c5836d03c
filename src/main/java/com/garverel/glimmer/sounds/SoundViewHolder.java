/*
 * Binds an icon item to a grid cell: it sets or clears the icon, applies the selected state and
 * routes taps to the SoundClickListener. A free item (null product id) hides the lock and reports
 * every tap as unlocked. A paid item subscribes to the billing manager's purchased state, and each
 * emission sets the lock's visibility and replaces the click listener, so the unlocked flag
 * follows the latest state. The previous subscription is disposed at the start of each bind so
 * that a recycled cell is not updated for an item it no longer shows.
 */
package com.garverel.glimmer.sounds;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.ViewIds;

public final class SoundViewHolder extends RecyclerView.ViewHolder implements Unbindable
{
    /**
     * Subscription for the bound paid item; when a free item is bound, it keeps pointing at the
     * subscription already disposed.
     */
    private io.reactivex.disposables.Disposable subscription;
    private final View rootView;
    private final SoundClickListener clickListener;

    public SoundViewHolder(final View rootView, final SoundClickListener clickListener) {
        super(rootView);
        this.rootView = rootView;
        this.clickListener = clickListener;
    }

    public static final SoundClickListener getClickListener(final SoundViewHolder holder) {
        return holder.clickListener;
    }

    public static final View getRootView(final SoundViewHolder holder) {
        return holder.rootView;
    }

    public final void bind(final IconItem iconItem) {
        // Ids of 0 or less clear the image, so a recycled cell does not keep the previous item's
        // icon.
        if(iconItem.getIconRes() > 0) {
            ((ImageView)this.rootView.findViewById(ViewIds.sound_item_icon)).setImageResource(iconItem.getIconRes());
        }
        else {
            ((ImageView)this.rootView.findViewById(ViewIds.sound_item_icon)).setImageDrawable(null);
        }
        // Dispose before rebinding, or a late emission for the previous item could change this
        // cell's lock and listener.
        final io.reactivex.disposables.Disposable subscription = this.subscription;
        if(subscription != null) {
            subscription.dispose();
        }
        // Free item: no subscription is made, so the lock is hidden and the listener is set only
        // once, here, with unlocked true.
        if(iconItem.getProductId() == null) {
            final ImageView imageView = (ImageView)this.rootView.findViewById(ViewIds.sound_item_lock);
            imageView.setVisibility(View.GONE);
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    SoundViewHolder.getClickListener(SoundViewHolder.this).onItemClick(iconItem, true);
                }
            });
        }
        else {
            // Paid sounds show a lock and report the click as locked until purchased
            this.subscription = DreamingApplication.Companion.getBillingManager().checkPurchased(iconItem.getProductId()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public final void accept(final Boolean purchased) {
                    // Because each emission rewrites both the lock and the listener, a later true
                    // emission unlocks the cell in place without a rebind.
                    if(purchased) {
                        final ImageView lockView = (ImageView)SoundViewHolder.getRootView(SoundViewHolder.this).findViewById(ViewIds.sound_item_lock);
                        lockView.setVisibility(View.GONE);
                        SoundViewHolder.getRootView(SoundViewHolder.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(final View view) {
                                SoundViewHolder.getClickListener(SoundViewHolder.this).onItemClick(iconItem, true);
                            }
                        });
                    }
                    else {
                        final ImageView lockView = (ImageView)SoundViewHolder.getRootView(SoundViewHolder.this).findViewById(ViewIds.sound_item_lock);
                        lockView.setVisibility(View.VISIBLE);
                        SoundViewHolder.getRootView(SoundViewHolder.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(final View view) {
                                SoundViewHolder.getClickListener(SoundViewHolder.this).onItemClick(iconItem, false);
                            }
                        });
                    }
                }
            });
        }
        // Set on every bind, since a recycled view otherwise keeps the selected state of the item
        // it showed before.
        this.rootView.setSelected(iconItem.getSelected());
    }

    @Override
    public void unbind() {

    }
}
