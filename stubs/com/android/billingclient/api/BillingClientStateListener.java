// Stand-in for Google Play Billing: told when the client has connected.
package com.android.billingclient.api;

/**
 * Lacks Play Billing's onBillingServiceDisconnected.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
