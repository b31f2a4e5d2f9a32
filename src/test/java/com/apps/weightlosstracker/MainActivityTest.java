package com.apps.weightlosstracker;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.android.billingclient.api.BillingClient;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.ActivityAndFragment.Setting;
import com.apps.weightlosstracker.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends Harness {

    @Test
    public void firstStartShowsSettingsTabNewSetupDialogAndAd() {
        MainActivity activity = start(MainActivity.class, null);

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.tabname_settings)) instanceof Setting);
        assertTrue(latestAlert().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedYearlySubscriptionHidesTheAdAndIsStored() {
        BillingClient.addPurchaseForTest("remove.advertisement.yearly");
        MainActivity activity = start(MainActivity.class, null);

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(session().getSubscription());
    }

    @Test
    public void addButtonWithoutSubscriptionGoesStraightToNewProfile() {
        MainActivity activity = start(MainActivity.class, null);
        activity.findViewById(R.id.add_btn).performClick();
        idle();

        Intent next = nextStarted();
        assertEquals(ManageProfileView.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
