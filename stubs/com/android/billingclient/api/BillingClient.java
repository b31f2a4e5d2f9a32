// Stand-in for Google Play Billing: a plain client that connects, owns no purchases and refuses
// every purchase. Callbacks are posted to the main looper, like the real client's.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface SkuType {
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    // Owned subscriptions reported by queryPurchases; empty unless a test adds one.
    private static final List<Purchase> sPurchases = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds without a listener too, whereas Play Billing throws when none is set.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(sPurchases));
    }

    // Answers with one SkuDetails per requested id, carrying only that id.
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku));
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    // Every purchase is refused: the result and the listener both get BILLING_UNAVAILABLE.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        mHandler.post(() -> mListener.onPurchasesUpdated(result, null));
        return result;
    }

    /** FOR TESTS ONLY: makes queryPurchases report an owned subscription with this sku id. */
    public static void addPurchaseForTest(String sku) {
        sPurchases.add(new Purchase(sku));
    }

    /** FOR TESTS ONLY: forgets the purchases added by addPurchaseForTest. */
    public static void clearPurchasesForTest() {
        sPurchases.clear();
    }
}
