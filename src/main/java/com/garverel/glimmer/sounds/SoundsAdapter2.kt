/*
 * RecyclerView adapter over a swappable list of SoundListItem that hands holder creation to a
 * SoundsAdapter factory. The view type is the ordinal of each item's itemType, and the casts in
 * onBindViewHolder assume the factory built the matching holder class for that ordinal.
 */
package com.garverel.glimmer.sounds

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * After replacing items, callers must call notifyDataSetChanged themselves.
 */
class SoundsAdapter2(var items: ArrayList<SoundListItem>, private val factory: SoundsAdapter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is SoundViewHolder -> holder.bind(items[position] as IconItem)
            is TitleViewHolder -> holder.bind(items[position] as TitleItem)
            is PurchaseViewHolder -> holder.bind(items[position] as PurchaseItem)
        }
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        factory.createViewHolder(parent, viewType)

    override
    fun getItemCount() = items.size

    override
    fun getItemViewType(position: Int) = items[position].itemType.ordinal

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) =
        super.onViewDetachedFromWindow(holder)

    /**
     * Holders that implement Unbindable get unbind before reuse.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Unbindable)?.unbind()
    }
}
