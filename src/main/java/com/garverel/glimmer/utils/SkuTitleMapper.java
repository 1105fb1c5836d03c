package com.garverel.glimmer.utils;

import com.android.billingclient.api.Purchase;

final class SkuTitleMapper extends f.l.b.d_2 implements f.l.a.b_2<Purchase, CharSequence> {

    public final static SkuTitleMapper INSTANCE = new SkuTitleMapper();

    SkuTitleMapper() {
        super(1);
    }

    @Override
    public CharSequence b(Purchase it) {
        String sku = it.getSku();
        return sku;
    }

}
