package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Dialog.CreateDialog;
import com.apps.weightlosstracker.Interface.DialogListener;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;
import com.apps.weightlosstracker.Subscription.BillingManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Hosts the four tabs, asks for the passcode at start and shows ads unless a subscription that
 * removes them is active.
 */
public class MainActivity extends FragmentActivity implements DialogListener,
        TabHost.OnTabChangeListener, BillingManager.BillingUpdatesListener{

    private FragmentTabHost mTabHost;
    private SessionManager session;

    //Dialog
    private Bundle dialog_bdl;
    private DialogFragment df;

    private BillingManager mBillingManager;

    /**
     * Known only inside this process: the "from_weight_entry" extra skips the passcode only when it
     * carries this value, so another app's intent can't skip it.
     */
    static final String PASSCODE_CHECKED = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loads the database and creates the session before setUpTab(), which reads the profile,
        // and before passwordCheck(), which reads the passcode.
        databaseWork();
        setUpTab();

        //if we are going back to MainActivity from WeightEntry activity, then we don't
        //have to bring user to LockScreen
        if (!PASSCODE_CHECKED.equals(getIntent().getStringExtra("from_weight_entry"))) {
            //asking user password before proceeding
            passwordCheck();
        }
    }

    //Called each time when MainActivity becomes visible
    @Override
    protected void onResume() {
        super.onResume();
        //Getting subscription info
        setBillingInfo();
    }

    //Getting subscription info
    private void setBillingInfo(){
        // A new billing manager is created on every resume, so purchases are queried again each
        // time the activity becomes visible.
        mBillingManager = new BillingManager(MainActivity.this, MainActivity.this);
    }

    //Setting up advertisement
    private void setUpAd() {
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    //Ask user password before proceeding
    private void passwordCheck(){
        //-1 means no passcode is set
        if (session.getPasscode() == -1) {
            return;
        }

        //If code is needed  to use application then, go to lock screen
        Intent i = new Intent(MainActivity.this, LockScreen.class);
        // Clearing the task (which needs NEW_TASK) means the lock screen can't be backed out of to
        // reach this activity without the passcode.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("AppPasscode", session.getPasscode());//we are sending current passcode to be matched
        // Screen type 2 tells the lock screen to verify the passcode rather than set one.
        i.putExtra("ScreenType", 2);//we are saying that we are verifying user identity
        startActivity(i);
    }

    //Setting up the tabs
    private void setUpTab(){
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        //Current details tab or CurrentDetails.java
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.tabname_current_details))
                .setIndicator(getString(R.string.tabname_current_details),
                ContextCompat.getDrawable(this, R.drawable.current_details)), CurrentDetails.class, null);

        //History Tab or HistoryView.java
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.tabname_history))
                .setIndicator(getString(R.string.tabname_history),
                        ContextCompat.getDrawable(this, R.drawable.history)), HistoryView.class, null);

        //Graph Tab or GraphView.java
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.tabname_graph))
                .setIndicator(getString(R.string.tabname_graph),
                        ContextCompat.getDrawable(this, R.drawable.graph)), GraphView.class, null);

        //Settings Tab or or Setting.java
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.tabname_settings))
                .setIndicator(getString(R.string.tabname_settings),
                        ContextCompat.getDrawable(this, R.drawable.settings)), Setting.class, null);

        //If user is first time opening the app
        if(AppController.getInstance().getProfile() == null){
            //Setting the tab from index 0 to index 3
            //Index 3 is the Setting.java or Settings Tab if no profile then bring user there.
            mTabHost.setCurrentTab(3);
            //Show the starting dialog
            showStartDialog();
        }
        //Set the initial tab hilight color
        onTabChanged(null);
        //Listen for tab changes to update the tab hilight color
        mTabHost.setOnTabChangedListener(this);
    }


    //Displays start up dialog
    private void showStartDialog() {
        df = new CreateDialog();
        dialog_bdl = new Bundle();
        dialog_bdl.putString("dialog_name", "create_newsetup");
        df.setArguments(dialog_bdl);
        df.show(getSupportFragmentManager(), "dialog");
    }

    //Setting up database
    private void databaseWork(){
        // If loading fails, the session may stay null, and later calls on it would throw.
        try{
            //Getting database information
            AppController.getInstance().loadDatabase();
            session = new SessionManager(getApplicationContext());
            //Setting application has profile or not
            session.setHasProfile();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Bundle bdl) {}

    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Bundle bdl) {}

    @Override
    public void onTabChanged(String tabId) {
        //Colored tab changing
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorTabs);
        }

        //Set the selected tab's color
        mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab())
                .setBackgroundResource(R.color.colorListItem); //Selected tab color
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Purchases are queried only after the billing client has connected.
        mBillingManager.queryPurchases();
    }

    @Override
    public void onQueryCurrentPurchases(List<Purchase> list) {
        // Becomes true if any purchase matches the monthly or yearly remove-ads subscription.
        boolean subscribed = false;
        //Subscription ids that remove advertisements
        List<String> skuList = new ArrayList<>();
        skuList.add("remove.advertisement.monthly");
        skuList.add("remove.advertisement.yearly");
        for (Purchase purchase: list) {
            if (purchase.getSku().equals(skuList.get(0)) || purchase.getSku().equals(skuList.get(1))) {
                subscribed = true;
            }
        }

        // Ads are loaded only when no remove-ads subscription is found; an empty purchase list
        // therefore shows ads.
        if(!subscribed){
            setUpAd();
        }

        session.setSubscription(subscribed);
    }

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> list) {}

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {}
}
