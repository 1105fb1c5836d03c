/*
 * Binds a purchase row: a tap forwards the bound item to the PurchaseClickListener, and a
 * subscription to the billing manager's purchased state for the item's SKU collapses the row to
 * zero height once it is bought and sets it back to wrap-content otherwise. Each bind disposes the
 * previous subscription before starting a new one, and unbind disposes the current one. All height
 * changes go through setViewHeight, which reports failures to Crashlytics instead of throwing.
 */
package com.garverel.glimmer.sounds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.ViewIds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class PurchaseViewHolder extends RecyclerView.ViewHolder implements Unbindable
{
    /**
     * Purchased-state subscription for the item bound now; null until the first bind.
     */
    private io.reactivex.disposables.Disposable subscription;
    private final View rootView;
    private final PurchaseClickListener purchaseClickListener;

    public PurchaseViewHolder(final View rootView, final PurchaseClickListener purchaseClickListener) {
        super(rootView);
        this.rootView = rootView;
        this.purchaseClickListener = purchaseClickListener;
    }

    public static final PurchaseClickListener getPurchaseClickListener(final PurchaseViewHolder holder) {
        return holder.purchaseClickListener;
    }

    /**
     * Static entry point that lets the anonymous subscriber call the private setViewHeight.
     */
    public static final void applyHeight(final PurchaseViewHolder holder, final View view, final int height) {
        holder.setViewHeight(view, height);
    }

    /**
     * Changes the height on the view's own layout params and reapplies them; if the view has no
     * layout params, the resulting exception is caught and recorded rather than thrown to the
     * caller.
     */
    private final void setViewHeight(final View view, final int height) {
        ViewGroup.LayoutParams layoutParams;
        try {
            layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public final void bind(final PurchaseItem purchaseItem) {
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PurchaseViewHolder.getPurchaseClickListener(PurchaseViewHolder.this).onPurchaseClick(purchaseItem);
            }
        });
        // Dispose first so that a late emission for the item this recycled holder showed before
        // cannot resize the row for the new item.
        final io.reactivex.disposables.Disposable subscription = this.subscription;
        if(subscription != null) {
            subscription.dispose();
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the row shows at its natural height until
        // the purchased state arrives.
        this.setViewHeight(this.rootView, -2);
        // Collapse the row once the item has been purchased
        this.subscription = DreamingApplication.Companion.getBillingManager().checkPurchased(purchaseItem.getPurchaseSku()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public final void accept(final Boolean purchased) {
                try {
                    // A height of 0 hides the bought row; if a later emission is false, the row is
                    // restored to WRAP_CONTENT (-2).
                    if(purchased) {
                        applyHeight(PurchaseViewHolder.this, rootView, 0);
                    }
                    else {
                        applyHeight(PurchaseViewHolder.this, rootView, -2);
                    }
                }
                catch (Exception ex) {
                    // The message includes the root view so the report shows which row failed.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Purchase Subject Exception with " + rootView.getRootView(), ex));
                }
            }
        });
        ((TextView)this.rootView.findViewById(ViewIds.sound_item_purchase_text)).setText(purchaseItem.getTextRes());
    }

    @Override
    public void unbind() {
        final io.reactivex.disposables.Disposable subscription = this.subscription;
        if(subscription != null) {
            subscription.dispose();
        }
    }
}
