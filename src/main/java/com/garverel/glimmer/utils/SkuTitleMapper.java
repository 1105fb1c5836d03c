/*
 * Kotlin function object that maps a purchase to its sku, used as the joinToString transform when
 * PurchaseManager logs purchases. The 1 passed to Lambda is its arity.
 */
package com.garverel.glimmer.utils;

import com.android.billingclient.api.Purchase;

final class SkuTitleMapper extends kotlin.jvm.internal.Lambda<CharSequence> implements kotlin.jvm.functions.Function1<Purchase, CharSequence> {

    public final static SkuTitleMapper INSTANCE = new SkuTitleMapper();

    SkuTitleMapper() {
        super(1);
    }

    @Override
    public CharSequence invoke(Purchase it) {
        return it.getSku();
    }

}
