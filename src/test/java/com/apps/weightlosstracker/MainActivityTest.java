/*
 * Checks how MainActivity starts. With no profile it opens on the settings tab of four, with a
 * dialog showing and the ad visible. A purchase registered on BillingClient before the start hides
 * the ad and is recorded in the session. The add button on the settings tab opens the new-profile
 * screen, and the activity goes on through a full lifecycle afterwards.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends Harness {

    @Test
    public void firstStartShowsSettingsTabNewSetupDialogAndAd() {
        MainActivity activity = start(MainActivity.class, null);

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        // Index 3 is the settings tab, found by its fragment tag, which is the tab name string.
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.tabname_settings)) instanceof Setting);
        assertTrue(latestAlert().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedYearlySubscriptionHidesTheAdAndIsStored() {
        // The purchase is registered before the activity is built, so it is already there when the
        // activity starts.
        BillingClient.addPurchaseForTest("remove.advertisement.yearly");
        MainActivity activity = start(MainActivity.class, null);

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(session().getSubscription());
    }

    @Test
    public void addButtonWithoutSubscriptionGoesStraightToNewProfileAndMainActivityLivesOn() {
        saveProfile("Ann", 90, 80, 1.8f, System.currentTimeMillis(), System.currentTimeMillis() + 90 * DAY);
        // A controller is used instead of start so the lifecycle can be stepped by hand below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idle();
        controller.get().findViewById(R.id.add_btn).performClick();
        idle();
        // covered by the next screen, then back to it, then left
        controller.pause().stop().restart().start().resume();
        idle();
        // After destroy, the intent from the add button is still the next one recorded.
        controller.pause().stop().destroy();

        Intent next = nextStarted();
        assertEquals(ManageProfileView.class.getName(), next.getComponent().getClassName());
        // Type 1 is the create mode that ProfileTest also uses for a new profile.
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
