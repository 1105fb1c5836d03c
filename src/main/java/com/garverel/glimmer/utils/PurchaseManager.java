/*
 * Wraps the Play billing client for in-app products and exposes ownership checks, sku lookups and
 * purchases as RxJava types. The constructor registers the manager as the client's purchase
 * listener and prepares one shared connection that starts lazily; checkPurchased waits on it only
 * when no purchase list is available. Buying runs loadSkus, which opens its own connection for
 * each subscription, and then launchBillingFlow. The outcome reaches onPurchasesUpdated, which
 * acknowledges new purchases and notifies the optional PurchaseListener. Ownership checks treat
 * the default sku as unlocking every sku.
 */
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

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseManager implements PurchasesUpdatedListener {
    /**
     * Notified from onPurchasesUpdated after an OK update with purchases, once the acknowledge
     * requests have been sent.
     */
    public interface PurchaseListener {
        void onPurchasesChanged();
    }

    private final Context context;
    private BillingClient billingClient;
    /**
     * Shared connection stream: the first subscriber starts the connection, and later subscribers
     * get the replayed result.
     */
    private final Observable<Boolean> connectObservable;

    /**
     * Owning this sku makes isPurchased return true for any sku asked about.
     */
    private final String defaultSku = "coffee";

    public PurchaseManager(Context context) {
        this.context = context;

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // The billing library requires pending purchases to be enabled before build().
        // acknowledgePurchase leaves such purchases alone until their state is PURCHASED.
        builder.enablePendingPurchases();
        // Every purchase result, from any launchBillingFlow call, comes back to
        // onPurchasesUpdated.
        builder.setListener(this);
        BillingClient build = builder.build();
        billingClient = build;

        Observable<Boolean> connection = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> it) {
                billingClient.startConnection(new ConnectionCallback(it));
            }
        });

        // replay() with autoConnect() calls startConnection only on the first subscription and
        // replays each value or error to later subscribers. The connection is therefore shared,
        // and if it fails, later subscribers receive that same error.
        io.reactivex.observables.ConnectableObservable<Boolean> connectionStep = connection.replay();

        Observable<Boolean> connectionResult = connectionStep.autoConnect();

        connectObservable = connectionResult;
    }


    private final void acknowledgePurchase(Purchase purchase) {
        // Only completed purchases that are not yet acknowledged are sent; pending purchases and
        // already acknowledged ones are skipped.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams build = builder.build();
            billingClient.acknowledgePurchase(build, new AcknowledgeCallback(purchase));
        }
    }

    private final void acknowledgePurchases(List<Purchase> purchases) {
        timber.log.Timber.d("acknowledgePurchases");
        // A null list does nothing.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase);
            }
        }
    }


    private final boolean hasPurchases() {
        // A non-null list returns true even when it is empty, so this tells whether a purchase
        // list could be read, not whether anything is owned.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return purchasesResult.getPurchasesList() != null;
    }

    private final boolean isPurchased(String sku) {
        if (!hasPurchases()) {
            return false;
        }

        // Queries again instead of reusing the result from hasPurchases; each scan below keeps its
        // first match.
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
        // Example: asking for sku "x" when only "coffee" is owned finds no purchase but does find
        // a default purchase, so the method returns true.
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
        timber.log.Timber.i("onPurchasesUpdated " + result.getResponseCode());
        // Only an OK code with a non-null list leads to acknowledging and notifying. User cancels
        // and every other code are only logged, and the listener is not called.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            acknowledgePurchases(purchases);
            if (listener != null) {
                listener.onPurchasesChanged();
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            timber.log.Timber.e("purchase canceled " + result.getResponseCode());
        } else {
            timber.log.Timber.e("purchase error " + result.getResponseCode());
        }
    }

    /**
     * Requests consumption of every in-app purchase in the queried list, one async call each,
     * whatever the purchase state. The results reach only ConsumeCallback's log, and consumed
     * products can be bought again.
     */
    public void consumeAllPurchases() {
        timber.log.Timber.d("consumeAllPurchases");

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

    /**
     * Returns a Single of whether sku, or the default sku, is owned. When the list is available,
     * the check runs immediately at call time and is wrapped in Single.just. Otherwise it waits
     * for the shared connection's first value and errors if the connection fails. cache() makes
     * extra subscribers reuse one result.
     */
    public Single<Boolean> checkPurchased(final String sku) {
        Single<Boolean> ret = null;

        if (!hasPurchases()) {
            timber.log.Timber.d("reload History");

            ret = connectObservable.firstOrError().map(new io.reactivex.functions.Function<Boolean, Boolean>() {
                @Override
                public final Boolean apply(Boolean it) {
                    return isPurchased(sku);
                }

            }).cache();
        } else {
            ret = Single.just(isPurchased(sku));
        }

        return ret;
    }

    /**
     * Each subscription starts its own billing connection with a fresh listener, separate from
     * connectObservable, and queries details for this one sku. It succeeds with the first entry.
     * It errors on a failed setup, a failed query, a null or empty list, or a disconnect, so it
     * never completes empty.
     */
    public Maybe<SkuDetails> loadSkus(final String sku) {
        Maybe<SkuDetails> result =
                Maybe.create(new MaybeOnSubscribe<SkuDetails>() {
                    @Override
                    public final void subscribe(final MaybeEmitter<SkuDetails> it) {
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
                                                        if (!it.isDisposed()) {
                                                            it.onSuccess(skuDetailsList.get(0));
                                                        }
                                                    } else {
                                                        if (!it.isDisposed()) {
                                                            it.onError(new Exception("receiving SkuDetails failed"));
                                                        }
                                                    }
                                                }
                                            }
                                    );
                                } else if (!it.isDisposed()) {
                                    it.onError(new Exception("billing setup failed " + result.getResponseCode()));
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                if (!it.isDisposed()) {
                                    it.onError(new Exception("onBillingServiceDisconnected"));
                                }
                            }
                        });

                    }
                });

        return result;
    }

    /**
     * On subscribe, queries the current in-app purchases and logs their skus joined by ", "
     * through SkuTitleMapper. It then sends acknowledge requests for the purchases that still need
     * them and completes at once, without waiting for the acknowledge responses.
     */
    public Completable reacknowledgePurchases() {
        Completable ret = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter it) throws Exception {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> purchases = purchasesResult.getPurchasesList();
                timber.log.Timber.d("reacknowledgePurchasesRx " + (purchases != null
                        ? kotlin.collections.CollectionsKt.joinToString(purchases, ", ", "", "", -1, "...", SkuTitleMapper.INSTANCE)
                        : null));
                if (purchasesResult.getPurchasesList() != null) {
                    acknowledgePurchases(purchasesResult.getPurchasesList());
                }
                it.onComplete();

            }
        });

        return ret;
    }

    /**
     * Optional and may stay null; onPurchasesUpdated checks it before calling. Only one listener
     * is held, so setting a new one replaces the previous one.
     */
    private PurchaseListener listener;

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }


    /**
     * Completes once the billing flow has been launched, not when the purchase finishes; the
     * result arrives later through onPurchasesUpdated. Errors from loadSkus pass through, and
     * nothing happens until the Completable is subscribed.
     */
    public Completable purchase(final Activity activity, String sku) {
        Completable ret = loadSkus(sku).map(new io.reactivex.functions.Function<SkuDetails, kotlin.Unit>() {
            @Override
            public kotlin.Unit apply(SkuDetails it) {
                launchBillingFlow(activity, it);
                return kotlin.Unit.INSTANCE;
            }

        }).ignoreElement();

        return ret;
    }


    /**
     * The result of launchBillingFlow is not read here; the outcome is delivered to
     * onPurchasesUpdated.
     */
    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        timber.log.Timber.i("startPurchase " + skuDetails.getSku());
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams billingFlowParams = builder.build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

}
