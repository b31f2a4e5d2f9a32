/*
 * Owns one BillingClient. The constructor builds it and starts connecting, and only an OK setup is
 * reported to the listener; after that, queryPurchases, querySkuDetails and initiatePurchaseFlow
 * are meant to be called. Every answer goes to the one BillingUpdatesListener, with null lists
 * replaced by empty ones so listeners can loop without checks. A setup that ends with another code
 * is not reported, so the listener hears nothing further.
 */
package com.apps.weightlosstracker.Subscription;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to Play Billing for subscriptions and forwards every answer to a listener.
 * onPurchasesUpdated gets only successful purchases: an empty list when refused or cancelled.
 */
public class BillingManager {

    /**
     * Callbacks arrive from the billing client's answers, never from the caller's own calls,
     * except onQueryCurrentPurchases, which runs before queryPurchases returns.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onQueryCurrentPurchases(List<Purchase> list);
        void onSkuDetailsResponse(List<SkuDetails> list);
        void onPurchasesUpdated(List<Purchase> list);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mListener;
    private final BillingClient mBillingClient;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        mActivity = activity;
        mListener = listener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                // A non-OK code, such as a cancelled flow, and an OK with a null list both become
                // an empty list, so the listener cannot tell the two apart.
                boolean ok = result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null;
                mListener.onPurchasesUpdated(ok ? purchases : new ArrayList<Purchase>());
            }
        }).enablePendingPurchases().build();

        // Connecting runs asynchronously. The setup callback below is what tells the listener the
        // client is ready.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Any other response code is dropped without a callback, so a listener that waits
                // for setup keeps waiting.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mListener.onBillingClientSetupFinished();
                }
            }
        });
    }

    //Reports the owned subscriptions, never null
    public void queryPurchases() {
        // Reads the purchases the client already holds and calls the listener before this method
        // returns.
        List<Purchase> list = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        mListener.onQueryCurrentPurchases(list != null ? list : new ArrayList<Purchase>());
    }

    //Asks for the details of these subscription ids
    public void querySkuDetails(List<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus).setType(BillingClient.SkuType.SUBS).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                // Only the list is passed on; a failed query reaches the listener as an empty
                // list.
                mListener.onSkuDetailsResponse(list != null ? list : new ArrayList<SkuDetails>());
            }
        });
    }

    //Starts buying; the outcome arrives in onPurchasesUpdated
    public void initiatePurchaseFlow(SkuDetails skuDetails) {
        // Needs SkuDetails from an earlier querySkuDetails answer. The outcome is not returned
        // here; it comes later through onPurchasesUpdated.
        mBillingClient.launchBillingFlow(mActivity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }
}
