// Stand-in for Google Play Billing (not served here; see README): a store service, not rebuilt.
// It answers unpaid: it knows products, purchases and a completing flow only from a test's own call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * Shared by every client in the process and filled only by the test hooks; resetForTest clears
     * it.
     */
    static final Map<String, ProductDetails> products = new HashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static boolean completeNextFlow;

    /** Test hook: the store sells this product at this price. */
    public static void addProductForTest(String productId, String formattedPrice) {
        products.put(productId, new ProductDetails(productId, formattedPrice));
    }

    /** Test hook: the user owns this product. */
    public static Purchase addPurchaseForTest(String productId, boolean acknowledged) {
        Purchase purchase = new Purchase(productId, "token-" + purchases.size(), acknowledged);
        purchases.add(purchase);
        return purchase;
    }

    /** Test hook: the next billing flow ends with a purchase. */
    public static void completeNextFlowForTest() {
        completeNextFlow = true;
    }

    public static void resetForTest() {
        products.clear();
        purchases.clear();
        completeNextFlow = false;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Reports success at once on the calling thread, whereas the real client binds to the Play
     * Store service and calls back later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (products.containsKey(product.productId))
                found.add(products.get(product.productId));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResult.OK), found);
    }

    /**
     * Ignores the product type and gives a copy of every purchase added.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResult.OK), new ArrayList<>(purchases));
    }

    /**
     * Shows no purchase screen and calls the listener before returning, with a cancel unless
     * completeNextFlowForTest was called.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!completeNextFlow) {
            listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null);
            return new BillingResult(BillingResult.OK);
        }
        completeNextFlow = false;
        Purchase purchase = addPurchaseForTest(params.productDetailsParamsList.get(0).productDetails.getProductId(), false);
        listener.onPurchasesUpdated(new BillingResult(BillingResult.OK), Collections.singletonList(purchase));
        return new BillingResult(BillingResult.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken))
                purchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.OK));
    }
}
