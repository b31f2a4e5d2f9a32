/*
 * Subscription screen. Once billing connects, it asks for the details of the two ids and for the
 * current purchases, caches the details by id, and starts a purchase when a tapped button finds
 * its id in that cache. Owning either subscription, whether already held or bought here, sets the
 * subscription flag in SessionManager and refreshes the status text, which reads that flag.
 */
package com.apps.weightlosstracker.Subscription;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offers the monthly and yearly subscriptions that remove advertisements.
 */
public class SubscriptionActivity extends Activity implements BillingManager.BillingUpdatesListener,
        View.OnClickListener {

    /**
     * Both ids count the same in hasRemoveAds; they are also the keys of the skuDetails map.
     */
    private static final String MONTHLY = "remove.advertisement.monthly";
    private static final String YEARLY = "remove.advertisement.yearly";

    private BillingManager mBillingManager;
    private SessionManager session;
    private TextView statusTv;
    //Details of the offered subscriptions by id, filled once billing answers
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription);
        session = new SessionManager(getApplicationContext());
        statusTv = (TextView) findViewById(R.id.subscription_status_tv);
        findViewById(R.id.subscription_monthly_btn).setOnClickListener(this);
        findViewById(R.id.subscription_yearly_btn).setOnClickListener(this);
        findViewById(R.id.subscription_close_btn).setOnClickListener(this);
        // Shows the stored flag at once, before billing has answered.
        updateStatus();
        // Created last, so session and statusTv exist before any billing callback can use them.
        mBillingManager = new BillingManager(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.subscription_close_btn) {
            finish();
            return;
        }
        // Any button other than close and monthly falls back to the yearly id.
        SkuDetails details = skuDetails.get(v.getId() == R.id.subscription_monthly_btn ? MONTHLY : YEARLY);
        //Billing has not offered this subscription (yet), so nothing can be bought
        if (details == null) {
            showRefused();
            return;
        }
        mBillingManager.initiatePurchaseFlow(details);
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Both queries wait for setup, so the buttons can only buy after the details arrive.
        mBillingManager.querySkuDetails(Arrays.asList(MONTHLY, YEARLY));
        mBillingManager.queryPurchases();
    }

    @Override
    public void onQueryCurrentPurchases(List<Purchase> list) {
        //A subscription bought earlier (e.g. on another device) removes ads as well
        if (hasRemoveAds(list)) {
            setAdsRemoved();
        }
    }

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> list) {
        // Keyed by id, so a repeated answer overwrites the same two entries.
        for (SkuDetails details : list) {
            skuDetails.put(details.getSku(), details);
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
        // Any update without either id, including the empty list sent for a cancelled or failed
        // flow, shows the refused message.
        if (hasRemoveAds(list)) {
            setAdsRemoved();
        } else {
            showRefused();
        }
    }

    private boolean hasRemoveAds(List<Purchase> list) {
        for (Purchase purchase : list) {
            if (MONTHLY.equals(purchase.getSku()) || YEARLY.equals(purchase.getSku())) {
                return true;
            }
        }
        return false;
    }

    private void setAdsRemoved() {
        // Only ever set to true; nothing on this screen clears the flag.
        session.setSubscription(true);
        updateStatus();
    }

    private void showRefused() {
        Toast.makeText(this, R.string.subscription_refused, Toast.LENGTH_LONG).show();
    }

    private void updateStatus() {
        statusTv.setText(session.getSubscription() ? R.string.subscription_status_removed
                : R.string.subscription_status_shown);
    }
}
