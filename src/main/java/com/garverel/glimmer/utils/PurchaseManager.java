package com.garverel.glimmer.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import d.a.l;
import d.a.m;
import d.a.n;
import d.a.s;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseManager implements PurchasesUpdatedListener {
    public interface PurchaseListener {
        void onPurchasesChanged();
    }

    private final Context context;
    private BillingClient billingClient;
    private final l<Boolean> connectObservable;

    private final String defaultSku = "coffee";

    public PurchaseManager(Context context) {
        this.context = context;

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        builder.setListener(this);
        BillingClient build = builder.build();
        billingClient = build;

        l<Boolean> connection = l.q(new n<Boolean>() {
            @Override
            public final void a(m<Boolean> it) {
                billingClient.startConnection(new ConnectionCallback(it));
            }
        });

        l<Boolean> connectionStep = connection.j();

        l<Boolean> connectionResult = connectionStep.I();

        connectObservable = connectionResult;
    }


    private final void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams build = builder.build();
            billingClient.acknowledgePurchase(build, new AcknowledgeCallback(purchase));
        }
    }

    private final void acknowledgePurchases(List<Purchase> purchases) {
        g.a.a_2.a("acknowledgePurchases");
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase);
            }
        }
    }


    private final boolean hasPurchases() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return purchasesResult.getPurchasesList() != null;
    }

    private final boolean isPurchased(String sku) {
        if (!hasPurchases()) {
            return false;
        }

        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        Purchase purchase = null;
        if (purchasesResult.getPurchasesList() != null) {
            for (Purchase p : purchasesResult.getPurchasesList()) {
                if (TextUtils.equals(p.getSku(), sku)) {
                    purchase = p;
                    break;
                }
            }
        }
        Purchase defaultpurchase = null;
        if (purchasesResult.getPurchasesList() != null) {
            for (Purchase p : purchasesResult.getPurchasesList()) {
                if (TextUtils.equals(p.getSku(), defaultSku)) {
                    defaultpurchase = p;
                    break;
                }
            }
        }

        // owning the default sku counts as having purchased any sku
        return purchase != null || defaultpurchase != null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        g.a.a_2.f("onPurchasesUpdated " + result.getResponseCode());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            acknowledgePurchases(purchases);
            if (listener != null) {
                listener.onPurchasesChanged();
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            g.a.a_2.b("purchase canceled " + result.getResponseCode());
        } else {
            g.a.a_2.b("purchase error " + result.getResponseCode());
        }
    }

    public void consumeAllPurchases() {
        g.a.a_2.d("consumeAllPurchases");

        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (purchasesResult.getPurchasesList() != null) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                ConsumeParams consumeParams = builder.build();
                billingClient.consumeAsync(consumeParams, ConsumeCallback.INSTANCE);
            }
        }
    }

    public s<Boolean> checkPurchased(final String sku) {
        s<Boolean> ret = null;

        if (!hasPurchases()) {
            g.a.a_2.d("reload History");

            ret = connectObservable.u().d(new d.a.x.d_2<Boolean, Boolean>() {
                @Override
                public final Boolean d(Boolean it) {
                    return isPurchased(sku);
                }

            }).h();
        } else {
            ret = s.a(isPurchased(sku));
        }

        return ret;
    }

    public d.a.g_2<SkuDetails> loadSkus(final String sku) {
        d.a.g_2<SkuDetails> result =
                d.a.g_2.b(new d.a.j<SkuDetails>() {
                    @Override
                    public final void a(final d.a.h<SkuDetails> it) {
                        ArrayList<String> skuList = new ArrayList<>();
                        skuList.add(sku);
                        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList);
                        params.setType(BillingClient.SkuType.INAPP);

                        billingClient.startConnection(new BillingClientStateListener() {

                            @Override
                            public void onBillingSetupFinished(BillingResult result) {
                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    billingClient.querySkuDetailsAsync(
                                            params.build(),
                                            new SkuDetailsResponseListener() {
                                                @Override
                                                public final void onSkuDetailsResponse(BillingResult res, List<SkuDetails> skuDetailsList) {
                                                    if (res.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                                                        if (!it.c()) {
                                                            it.d(skuDetailsList.get(0));
                                                        }
                                                    } else {
                                                        if (!it.c()) {
                                                            it.a(new Exception("receiving SkuDetails failed"));
                                                        }
                                                    }
                                                }
                                            }
                                    );
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                if (!it.c()) {
                                    it.a(new Exception("onBillingServiceDisconnected"));
                                }
                            }
                        });

                    }
                });

        return result;
    }

    public d.a.a_2 reacknowledgePurchases() {
        d.a.a_2 ret = d.a.a_2.a(new d.a.d_2() {
            @Override
            public void a(d.a.b_2 it) throws Exception {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> purchases = purchasesResult.getPurchasesList();
                g.a.a_2.d("reacknowledgePurchasesRx " + (purchases != null
                        ? f.k.a_2.c(purchases, null, null, null, 0, null, SkuTitleMapper.INSTANCE, 31, null)
                        : null));
                if (purchasesResult.getPurchasesList() != null) {
                    acknowledgePurchases(purchasesResult.getPurchasesList());
                }

            }
        });

        return ret;
    }

    private PurchaseListener listener;

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }


    public d.a.a_2 purchase(final Activity activity, String sku) {
        d.a.a_2 ret = loadSkus(sku).d(new d.a.x.d_2<SkuDetails, f.j>() {
            @Override
            public f.j d(SkuDetails it) {
                launchBillingFlow(activity, it);
                return f.j.a;
            }

        }).c();

        return ret;
    }


    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        g.a.a_2.f("startPurchase " + skuDetails.b());
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams billingFlowParams = builder.build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

}
