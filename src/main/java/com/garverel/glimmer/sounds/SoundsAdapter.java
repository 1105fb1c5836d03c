/*
 * Creates the holder for a list row from its view type, which must be the ordinal of an ItemType.
 * TITLE, ICON and PURCHASE each inflate their own layout, and the icon and purchase holders get
 * the matching click listener. Any other value throws.
 */
package com.garverel.glimmer.sounds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garverel.glimmer.R;

public final class SoundsAdapter {
    private final SoundClickListener clickListener;
    private final LayoutInflater inflater;
    private final PurchaseClickListener purchaseClickListener;

    public SoundsAdapter(final Context context, final SoundClickListener clickListener, final PurchaseClickListener purchaseClickListener) {
        this.clickListener = clickListener;
        this.purchaseClickListener = purchaseClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public final RecyclerView.ViewHolder createViewHolder(final ViewGroup viewGroup, final int viewType) {
        if(viewType == ItemType.TITLE.ordinal()) {
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the RecyclerView to add the view itself.
            final View view = this.inflater.inflate(R.layout.layout_sounds_item_title, viewGroup, false);
            return new TitleViewHolder(view);
        }
        if(viewType == ItemType.ICON.ordinal()) {
            final View view = this.inflater.inflate(R.layout.layout_sound_item, viewGroup, false);
            return new SoundViewHolder(view, this.clickListener);
        }
        if(viewType == ItemType.PURCHASE.ordinal()) {
            final View view = this.inflater.inflate(R.layout.layout_sound_item_purchase, viewGroup, false);
            return new PurchaseViewHolder(view, this.purchaseClickListener);
        }
        // For example, viewType 0 (UNDEFINED.ordinal()) reaches this line and throws with the
        // message "viewType 0".
        throw new RuntimeException(String.format("viewType %d", viewType));
    }
}
